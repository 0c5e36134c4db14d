/*
 * Converts between a PSDLFile model and two text forms. A reading constructor parses a psdl-ml XML
 * document with DOM and walks the root's children in document order, appending vertices, heights,
 * textures and blocks to a fresh PSDLFile. Block perimeters and attributes send their coordinates
 * through addVertex and addHeight with welding, so near-equal values share one list entry, and
 * texture groups are matched against existing runs in the texture list. The PSDLFile constructor
 * instead renders the model at once into a line-based text string in dom, which write later copies
 * to a file.
 */
package bravera;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PSDLML {
    /**
     * The model filled by the reading constructors or rendered by the PSDLFile constructor;
     * getPSDLFile hands it out.
     */
    protected PSDLFile psdl;
    /**
     * Largest Euclidean distance between vertices, or absolute difference between heights, at
     * which a new value reuses an existing entry; the three-argument constructor passes this 0.001
     * default, since field initializers run before the constructor body.
     */
    protected float weldRange = 0.001f;
    /**
     * Directories handed to every TextureMap created while reading.
     */
    protected Vector texturePath;
    /**
     * Optional: every use is guarded by a null check, so null turns progress reporting off.
     */
    protected ProgressWindow monitor;
    /**
     * When true, readMaterials first tries to reuse a matching run of existing textures before
     * appending new ones; it starts true.
     */
    protected boolean weldTextures = true;

    /**
     * The complete text output, built once by the PSDLFile constructor and only read by write; the
     * reading constructors leave it null.
     */
    protected String dom;

    /**
     * Create a PSDLFile based on a PSDL-ML source.
     * @param fileName The fileName of the PSDLML file to read in.
     * @param texturePath A list of directories to search for texture files.
     * @param weldRange The distance within which vertices and heights are merged.
     * @param monitor A ProgressWindow to update while reading in the file.
     */
    public PSDLML(String fileName, Vector texturePath,
                  float weldRange, ProgressWindow monitor) throws Exception{
	initialize(fileName, texturePath, weldRange, monitor);
    }

    public PSDLML(String fileName, Vector texturePath,
                  ProgressWindow monitor) throws Exception{
	initialize(fileName, texturePath, weldRange, monitor);
    }

    /**
     * Stores the settings before read runs, because addVertex, addHeight and addTexture consult
     * weldRange and texturePath during the parse.
     */
    protected void initialize(String fileName, Vector texturePath,
                  float weldRange, ProgressWindow monitor) throws Exception{
	this.texturePath = texturePath;
	this.weldRange = weldRange;
        this.monitor = monitor;

	// A new, empty model per read, so the first appended vertex, height or texture gets index 0.
	psdl = new PSDLFile();

	read(fileName, this.texturePath);
    }

    public PSDLFile getPSDLFile(){ return psdl; }

    /**
     * Failures are shown in a dialog and printed rather than rethrown, so the constructor returns
     * normally with psdl holding whatever was read before the error.
     */
    protected void read(String fileName, Vector texturePath) throws Exception{
        this.texturePath = texturePath;

        try {
            DocumentBuilderFactory dbf =
                DocumentBuilderFactory.newInstance();
            //Don't resolve external entities.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // setFeature throws ParserConfigurationException when the parser does not support a
            // feature; that lands in the catch below and stops the read before any element is
            // processed.
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbf.setExpandEntityReferences(false);

            DocumentBuilder builder = dbf.newDocumentBuilder();
            Document doc = builder.parse(new File(fileName));

            Element root = doc.getDocumentElement();
            // Any other root name is rejected before anything is added; the thrown Exception
            // reaches the catch-all below.
            if(!"psdl-ml".equals(root.getNodeName()))
                throw new Exception("Not a psdl-ml file.");

            // Child nodes include whitespace text and comments; only element nodes are dispatched,
            // the others just advance the progress.
            NodeList nl = root.getChildNodes();

	    if(monitor != null){
		monitor.setMinimum(0);
		// The range counts all child nodes, not just elements.
		monitor.setMaximum(nl.getLength());
		monitor.setProgress(0);
                monitor.setNote("Reading PSDL-ML elements");
	    }

            for(int i = 0; i < nl.getLength(); i++){
                Node node = nl.item(i);
                if(node.getNodeType() == Node.ELEMENT_NODE){
                    Element element = (Element)node;
                    // Element names not handled here are skipped silently.
                    if("target_size".equals(element.getNodeName())){
			// The value comes from the element's own target_size attribute; a missing attribute
			// gives an empty string, which Long.parseLong rejects, ending the read through the
			// catch-all.
			psdl.setTargetSize(
			    Long.parseLong(
			        element.getAttribute("target_size")));
		    }else if("vertex".equals(element.getNodeName())){
                        // Top-level vertices and heights are not welded, so each one without an
                        // index attribute is appended even if an equal value already exists, and
                        // list positions follow document order.
                        addVertex(element, false);
		    }else if("height".equals(element.getNodeName())){
                        addHeight(element, false);
                    }else if("texture".equals(element.getNodeName())){
                        addTexture(element);
                    }else if("block".equals(element.getNodeName())){
                        addBlock(element);
                    }
                }
		// Progress is set to the index of the node just handled.
		if(monitor != null)
		    monitor.setProgress(i);
            }
        }catch(ParserConfigurationException e){
            String s = "* Parser Configuration error\n  "+e.getMessage();
            JOptionPane.showMessageDialog(Config.mainWindow, s);
            System.out.println(s);
        }catch(SAXException e){
            JOptionPane.showMessageDialog(Config.mainWindow, e);
            System.out.println("  " + e);
        }catch(IOException e){
            JOptionPane.showMessageDialog(Config.mainWindow, e);
            System.out.println("  " + e);
        }catch(Exception e){
            // Also receives NumberFormatException from malformed numeric attributes and the
            // root-name check; it is the only handler that prints a stack trace.
            JOptionPane.showMessageDialog(Config.mainWindow, e);
            System.out.println("  " + e);
            e.printStackTrace(System.out);
        }
    }

    /**
     * Returns the vertex-list index for a vertex element. An index attribute is returned as is,
     * with nothing added and no check against the list size. Otherwise x, y and z are parsed; with
     * weld the list is scanned from the front for the first vertex within weldRange, whose index
     * is reused; failing that the vertex is appended.
     */
    protected int addVertex(Element element, boolean weld){
	int index = -1;
        Vertex3D vertex = null;

        VertexList vertices = psdl.getVertices();

        String text = element.getAttribute("index");
        if(text.length() != 0){
	    //There's a specified index number present.
            index = Integer.parseInt(text);
        }else{
	    //Not specified.
	    //Read in the vertex.
            float x = Float.parseFloat(element.getAttribute("x"));
            float y = Float.parseFloat(element.getAttribute("y"));
            float z = Float.parseFloat(element.getAttribute("z"));
            vertex = new Vertex3D(x, y, z);
        }

        // The vertex != null test skips welding when an index attribute was given, since then no
        // coordinates were read.
        if(weld && vertex != null){
	    //Use that range, baby!

	    float distance = Float.MAX_VALUE;
            int i = 0;
            // The scan stops at the first distance within range, with i already one past the
            // match. Example: weldRange 0.001, list [(0,0,0),(1,0,0)], new (1,0,0.0005): distances
            // 1.0 then 0.0005, loop ends with i = 2. On an empty list the loop never runs and
            // distance stays Float.MAX_VALUE.
            while(distance > weldRange && i < vertices.size()){
                Vertex3D existingVertex = vertices.vertexAt(i);
                distance = (float)Math.sqrt(
		    (vertex.x - existingVertex.x)
                      *(vertex.x - existingVertex.x)
		  + (vertex.y - existingVertex.y)
                      *(vertex.y - existingVertex.y)
                  + (vertex.z - existingVertex.z)
                      *(vertex.z - existingVertex.z));
                i++;
            }

            // Hence i - 1: in the example above, index 1.
            if(distance <= weldRange)
                index = i - 1;
        }

        // Reached only with no index attribute and no weld match; the size before add is the new
        // element's position.
        if(index == -1){
            index = vertices.size();
            vertices.add(vertex);
        }

        return index;
    }

    /**
     * Same pattern as addVertex for height elements, reading the value attribute and using the
     * absolute difference as distance; read calls it with weld false.
     */
    protected int addHeight(Element element, boolean weld){
	int index = -1;
        Height height = null;

        HeightList heights = psdl.getHeights();

        String text = element.getAttribute("index");
        if(text.length() != 0){
	    //There's a specified index number present.
            index = Integer.parseInt(text);
        }else{
	    //Not specified.
	    //Read in the height.
            float value = Float.parseFloat(element.getAttribute("value"));
            height = new Height(value);
        }

        if(weld){
	    //Use that range, baby!

	    float distance = Float.MAX_VALUE;
            int i = 0;
            while(distance > weldRange && i < heights.size()){
                Height existingHeight = heights.heightAt(i);
                // One-dimensional distance: with weldRange 0.001, heights 2.0 and 2.0008 weld, 2.0
                // and 2.002 do not.
                distance = Math.abs(
		    existingHeight.getHeight() - height.getHeight());
                i++;
            }

            if(distance <= weldRange)
                index = i - 1;
        }

        if(index == -1){
            index = heights.size();
            heights.add(height);
        }

        return index;
    }

    /**
     * Variant for heights given as numbers in attribute elements; a Height is always built, so
     * welding always has a value to compare, and the returned index is what the callers store in a
     * HeightRef.
     */
    protected int addHeight(float value, boolean weld){
	int index = -1;

        HeightList heights = psdl.getHeights();

	Height h = new Height(value);

        if(weld){
	    //Use that range, baby!

	    float distance = Float.MAX_VALUE;
            int i = 0;
            while(distance > weldRange && i < heights.size()){
                Height existingHeight = heights.heightAt(i);
                distance = Math.abs(
		    existingHeight.getHeight() - h.getHeight());
                i++;
            }

            if(distance <= weldRange)
                index = i - 1;
        }

        if(index == -1){
            index = heights.size();
            heights.add(h);
        }

        return index;
    }

    /**
     * Texture elements are never welded: an index attribute is returned unchanged, otherwise a
     * TextureMap is built from the name and texturePath and appended.
     */
    protected int addTexture(Element element){
        int index = -1;
        TextureMap texture = null;

        TextureList textures = psdl.getTextures();

        String text = element.getAttribute("index");
        if(text.length() != 0){
            index = Integer.parseInt(text);
        }else{
            String name = element.getAttribute("name");
            texture = new TextureMap(name, texturePath);
        }

        if(index == -1){
            index = textures.size();
            textures.add(texture);
        }

        return index;
    }

    /**
     * The block is appended only after all its children are processed, so its position equals the
     * number of blocks appended before it.
     */
    protected void addBlock(Element element){
        Block block = new Block();

        BlockList blocks = psdl.getBlocks();

        NodeList nl = element.getChildNodes();
        for(int i = 0; i < nl.getLength(); i++){
            Node node = nl.item(i);
            if(node.getNodeType() == Node.ELEMENT_NODE){
                Element e = (Element)node;
                if("perimeter".equals(e.getNodeName())){
                    NodeList nl2 = e.getChildNodes();
                    // When a perimeter has several vertex children the last one wins, since each
                    // match overwrites vertexElement.
                    Element vertexElement = null;
                    for(int j = 0; j < nl2.getLength(); j++){
                        Node n = nl2.item(j);
                        if(n.getNodeType() == Node.ELEMENT_NODE
                            && "vertex".equals(n.getNodeName())){
                            vertexElement = (Element)n;
                        }
                    }

                    // Without a block attribute the connection stays -1; the char cast below turns
                    // that into 0xFFFF, the value buildBlocks writes as 0.
                    int connection = -1;
                    String text = e.getAttribute("block");
                    if(text.length() != 0){
                        connection = Integer.parseInt(text);
                    }

                    // Perimeter vertices are welded, so a corner shared by adjacent blocks maps to
                    // one vertex entry when the coordinates agree within weldRange.
                    int vertexIndex = addVertex(vertexElement, true);
                    // The char casts keep only the low 16 bits of each index.
                    PerimeterVertex pv
                        = new PerimeterVertex((char)vertexIndex,
                            (char)connection);
                    block.addVertex(pv);
                }else if("attributes".equals(e.getNodeName())){
                    NodeList nl2 = e.getChildNodes();

                    for(int j = 0; j < nl2.getLength(); j++){
                        Node n = nl2.item(j);
                        if(n.getNodeType() == Node.ELEMENT_NODE){
                            Element e2 = (Element)n;
                            // Every element child of attributes is passed on; its tag name selects
                            // the attribute kind.
                            addAttribute(e2, block);
                        }
                    }
                }
            }
        }

        blocks.add(block);
    }

    /**
     * Picks the attribute kind from the hex number after the last underscore in the tag name, e.g.
     * attribute_1c gives 0x1c = 28; a name without an underscore is parsed whole, since
     * lastIndexOf returns -1. A suffix that isn't hex throws NumberFormatException, ending the
     * read through read's catch-all. Ids matching no case, such as 1, 9 or 0x11, add nothing to
     * the block.
     */
    protected void addAttribute(Element element, Block block){
	String name = element.getNodeName();

	int id = Integer.parseInt(name.substring(name.lastIndexOf("_") + 1), 16);

	switch(id){
	case 0:
	case 2:
	case 3:
	case 4:
	case 5:
	case 6:
	case 7:
	    //UNKNOWN.

	    {
	    // Ids 0 and 2 to 7 share one path: the inner switch only picks the subclass, all
	    // assignable to Attribute0000, then every vertex child is welded and recorded as a
	    // VertexRef in child order.
	    Attribute0000 a;
	    switch(id){
	    case 2:
		a = new Attribute0002();
		break;
	    case 3:
		a = new Attribute0003();
		break;
	    case 4:
		a = new Attribute0004();
		break;
	    case 5:
		a = new Attribute0005();
		break;
	    case 6:
		a = new Attribute0006();
		break;
	    case 7:
		a = new Attribute0007();
		break;
	    default:
		a = new Attribute0000();
		break;
	    }

	    NodeList nl = element.getChildNodes();
	    for(int i = 0; i < nl.getLength(); i++){
	    	Node node = nl.item(i);
	    	if(node.getNodeType() == Node.ELEMENT_NODE
	    	    && "vertex".equals(node.getNodeName())){
	    	    int index = addVertex((Element)node, true);
	    	    a.vertexrefs.add(new VertexRef((char)index));
	    	}
	    }

	    block.addAttribute(a);
	    }
	    break;

	    case 8:
	    case 0xa:
	    case 0xb:
	    case 0xc:
	    case 0xd:
	    case 0xe:
	    case 0xf:
	    //UNKNOWN.

	    {
	    // Same scheme for 8 and 0xa to 0xf; the inner cases use decimal 10 to 15, the same values.
	    Attribute0008 a;
	    switch(id){
	    case 10:
		a = new Attribute000a();
		break;
	    case 11:
		a = new Attribute000b();
		break;
	    case 12:
		a = new Attribute000c();
		break;
	    case 13:
		a = new Attribute000d();
		break;
	    case 14:
		a = new Attribute000e();
		break;
	    case 15:
		a = new Attribute000f();
		break;
	    default:
		a = new Attribute0008();
		break;
	    }

	    NodeList nl = element.getChildNodes();
	    for(int i = 0; i < nl.getLength(); i++){
	    	Node node = nl.item(i);
	    	if(node.getNodeType() == Node.ELEMENT_NODE
	    	    && "vertex".equals(node.getNodeName())){
	    	    int index = addVertex((Element)node, true);
	    	    a.vertexrefs.add(new VertexRef((char)index));
	    	}
	    }

	    block.addAttribute(a);
	    }
	    break;

	    case 0x10:
	    case 0x12:
	    case 0x13:
	    case 0x14:
	    case 0x15:
	    case 0x16:
	    case 0x17:

	    //UNKNOWN.

	    {
	    // Same scheme for 0x10 and 0x12 to 0x17, with 0x10 taking the default branch.
	    Attribute0010 a;
	    switch(id){
	    case 0x12:
		a = new Attribute0012();
		break;
	    case 0x13:
		a = new Attribute0013();
		break;
	    case 0x14:
		a = new Attribute0014();
		break;
	    case 0x15:
		a = new Attribute0015();
		break;
	    case 0x16:
		a = new Attribute0016();
		break;
	    case 0x17:
		a = new Attribute0017();
		break;
	    default:
		a = new Attribute0010();
		break;
	    }

	    NodeList nl = element.getChildNodes();
	    for(int i = 0; i < nl.getLength(); i++){
	    	Node node = nl.item(i);
	    	if(node.getNodeType() == Node.ELEMENT_NODE
	    	    && "vertex".equals(node.getNodeName())){
	    	    int index = addVertex((Element)node, true);
	    	    a.vertexrefs.add(new VertexRef((char)index));
	    	}
	    }

	    block.addAttribute(a);
	    }
	    break;

	    case 0x1c:
	    //Textured height clamp.

	    {
	    // Both numeric attributes go into the shared height list through welded addHeight and are
	    // kept as HeightRef indices; either stays unset when its attribute is absent.
	    Attribute001c a = new Attribute001c();

	    //top height.
	    String text = element.getAttribute("topheight");
	    if(text.length() != 0){
	        int index = addHeight(Float.parseFloat(text), true);
		System.out.println("topheight:" + index + ": " + text);
	        a.top = new HeightRef((char)index);
	    }

	    //Texture scale.
	    text = element.getAttribute("textureScale");
	    if(text.length() != 0){
	        int index = addHeight(Float.parseFloat(text), true);
		System.out.println("textureScale:" + index + ": " + text);
	        a.textureScale = new HeightRef((char)index);
	    }

	    NodeList nl = element.getChildNodes();
	    for(int i = 0; i < nl.getLength(); i++){
	    	Node node = nl.item(i);
	    	if(node.getNodeType() == Node.ELEMENT_NODE){
	            Element e = (Element)node;

	    	    if("vertex".equals(node.getNodeName())){
	    		int index = addVertex(e, true);
	    		a.vertexrefs.add(new VertexRef((char)index));
		    }
	    	}
	    }

	    block.addAttribute(a);
	    }
	    break;

	    case 0x24:
	    //UNKNOWN.

	    {
	    // Only vertex children are read for this id.
	    Attribute0024 a = new Attribute0024();

	    NodeList nl = element.getChildNodes();
	    for(int i = 0; i < nl.getLength(); i++){
	    	Node node = nl.item(i);
	    	if(node.getNodeType() == Node.ELEMENT_NODE
	    	    && "vertex".equals(node.getNodeName())){
	    	    int index = addVertex((Element)node, true);
	    	    a.vertexrefs.add(new VertexRef((char)index));
	    	}
	    }

	    block.addAttribute(a);
	    }
	    break;

	    case 0x28:
	    case 0x29:
	    case 0x2a:
	    case 0x2b:
	    case 0x2c:
	    case 0x2d:
	    case 0x2e:
	    case 0x2f:
	    //UNKNOWN.

	    {
	    // All eight ids from 0x28 to 0x2f are accepted here, 0x28 through the default branch.
	    Attribute0028 a;
	    switch(id){
	    case 0x29:
		a = new Attribute0029();
		break;
	    case 0x2a:
		a = new Attribute002a();
		break;
	    case 0x2b:
		a = new Attribute002b();
		break;
	    case 0x2c:
		a = new Attribute002c();
		break;
	    case 0x2d:
		a = new Attribute002d();
		break;
	    case 0x2e:
		a = new Attribute002e();
		break;
	    case 0x2f:
		a = new Attribute002f();
		break;
	    default:
		a = new Attribute0028();
		break;
	    }

	    NodeList nl = element.getChildNodes();
	    for(int i = 0; i < nl.getLength(); i++){
	    	Node node = nl.item(i);
	    	if(node.getNodeType() == Node.ELEMENT_NODE
	    	    && "vertex".equals(node.getNodeName())){
	    	    int index = addVertex((Element)node, true);
	    	    a.vertexrefs.add(new VertexRef((char)index));
	    	}
	    }

	    block.addAttribute(a);
	    }
	    break;

	    case 0x30:
	    case 0x31:
	    case 0x32:
	    case 0x33:
	    case 0x34:
	    case 0x35:
	    case 0x36:
	    case 0x37:
	    //UNKNOWN.

	    {
	    // Likewise all of 0x30 to 0x37.
	    Attribute0030 a;
	    switch(id){
	    case 0x31:
		a = new Attribute0031();
		break;
	    case 0x32:
		a = new Attribute0032();
		break;
	    case 0x33:
		a = new Attribute0033();
		break;
	    case 0x34:
		a = new Attribute0034();
		break;
	    case 0x35:
		a = new Attribute0035();
		break;
	    case 0x36:
		a = new Attribute0036();
		break;
	    case 0x37:
		a = new Attribute0037();
		break;
	    default:
		a = new Attribute0030();
		break;
	    }

	    NodeList nl = element.getChildNodes();
	    for(int i = 0; i < nl.getLength(); i++){
	    	Node node = nl.item(i);
	    	if(node.getNodeType() == Node.ELEMENT_NODE
	    	    && "vertex".equals(node.getNodeName())){
	    	    int index = addVertex((Element)node, true);
	    	    a.vertexrefs.add(new VertexRef((char)index));
	    	}
	    }

	    block.addAttribute(a);
	    }
	    break;

	    case 0x3c:
	    //UNKNOWN.

	    {
	    // shade is stored as a plain int, while height goes through the height list and ends up as
	    // a HeightRef in top.
	    Attribute003c a = new Attribute003c();

	    String text = element.getAttribute("shade");
	    if(text.length() != 0){
	    	a.shade = Integer.parseInt(text);
	    }

	    text = element.getAttribute("height");
	    if(text.length() != 0){
	        int index = addHeight(Float.parseFloat(text), true);
		a.top = new HeightRef((char)index);
	    }

	    NodeList nl = element.getChildNodes();
	    for(int i = 0; i < nl.getLength(); i++){
	    	Node node = nl.item(i);
	    	if(node.getNodeType() == Node.ELEMENT_NODE){
	            Element e = (Element)node;

	    	    if("vertex".equals(node.getNodeName())){
	    		int index = addVertex(e, true);
	    		a.vertexrefs.add(new VertexRef((char)index));
		    }
	    	}
	    }

	    block.addAttribute(a);
	    }
	    break;

	    case 0x40:
	    case 0x42:
	    case 0x43:
	    case 0x44:
	    case 0x45:
	    case 0x46:
	    case 0x47:
		//Stairs.
		{
		// Group 0x40 and 0x42 to 0x47; unlike the height-list attributes, value goes straight to
		// setHeight as a float.
		Attribute0040 a;
		switch(id){
		case 0x42:
		    a = new Attribute0042();
		    break;
		case 0x43:
		    a = new Attribute0043();
		    break;
		case 0x44:
		    a = new Attribute0044();
		    break;
		case 0x45:
		    a = new Attribute0045();
		    break;
		case 0x46:
		    a = new Attribute0046();
		    break;
		case 0x47:
		    a = new Attribute0047();
		    break;
		default:
		    a = new Attribute0040();
		    break;
		}

		String sv = element.getAttribute("type");
		if(sv.length() != 0)
		    a.setType(Integer.parseInt(sv));

		sv = element.getAttribute("value");
		if(sv.length() != 0)
		    a.setHeight(Float.parseFloat(sv));

		// Flags are only set, never cleared, and only for the exact string yes; any other value or
		// a missing attribute leaves the default.
		if("yes".equals(element.getAttribute("closestart")))
		    a.setFlag(Attribute0040.CLOSE_START, true);
		if("yes".equals(element.getAttribute("closeend")))
		    a.setFlag(Attribute0040.CLOSE_END, true);

		NodeList nl = element.getChildNodes();
		for(int i = 0; i < nl.getLength(); i++){
		    Node node = nl.item(i);
		    if(node.getNodeType() == Node.ELEMENT_NODE){
			Element e = (Element)node;

			// A nested attribute_50 child supplies a texture reference through readMaterials,
			// which may add textures to the list; only its ref is kept, not the TextureAttribute
			// itself.
			if("attribute_50".equals(node.getNodeName())){
			    TextureAttribute ta = readMaterials(e);
			    a.setTextureMap(ta.ref);
			}else

			if("vertex".equals(node.getNodeName())){
			    int index = addVertex(e, true);
			    a.vertexrefs.add(new VertexRef((char)index));
			}
		    }
		}

		block.addAttribute(a);
		}
		break;


	    case 0x48:
		//Height defs.
		{
		Attribute0048 a = new Attribute0048();

		if("yes".equals(element.getAttribute("left")))
		    a.setFlag(Attribute0048.LEFT_BARRIER, true);
		if("yes".equals(element.getAttribute("right")))
		    a.setFlag(Attribute0048.RIGHT_BARRIER, true);
		if("yes".equals(element.getAttribute("wall")))
		    a.setFlag(Attribute0048.WALL, true);
		// subdividedceiling is read only when ceiling is yes, and then picks SUBDIVIDED_CEILING
		// over FLAT_CEILING; without ceiling neither flag is set.
		if("yes".equals(element.getAttribute("ceiling")))
		    if("yes".equals(element.getAttribute("subdividedceiling")))
			a.setFlag(Attribute0048.SUBDIVIDED_CEILING, true);
		    else
			a.setFlag(Attribute0048.FLAT_CEILING, true);
		if("yes".equals(element.getAttribute("subdividedwall")))
		    a.setFlag(Attribute0048.SUBDIVIDED_INNER_WALLS, true);
		if("yes".equals(element.getAttribute("thick")))
		    a.setFlag(Attribute0048.THICK_BARRIERS, true);

		String sv = element.getAttribute("leftheight");
		if(sv.length() != 0)
		    a.setLeftHeight(Float.parseFloat(sv));

		sv = element.getAttribute("rightheight");
		if(sv.length() != 0)
		    a.setRightHeight(Float.parseFloat(sv));

		NodeList nl = element.getChildNodes();

		// Counts child nodes, whitespace text included, two per wall: text, vertex, text, vertex,
		// text gives 5/2 = 2, and no children give 0.
		a.nWalls = (char)(nl.getLength()/2);
		// Each pass consumes two nodes, advancing i twice.
		for(int i = 0; i < nl.getLength(); ){
		    Node node = nl.item(i++);
		    if(node.getNodeType() == Node.ELEMENT_NODE){
			if("vertex".equals(node.getNodeName())){
		            Element e = (Element)node;
			    // A vertex missing x, y or z yields an empty string, which Float.parseFloat
			    // rejects, ending the read.
			    float x
			        = Float.parseFloat(
				    e.getAttribute("x"));
			    float y
			        = Float.parseFloat(
				    e.getAttribute("y"));
			    float z
			        = Float.parseFloat(
				    e.getAttribute("z"));

			    Vertex3D v3d = new Vertex3D(x, y, z);
			}
		    }
		    node = nl.item(i++);
		    // Null past the end, when the element holds an odd number of child nodes.
		    if(node != null && node.getNodeType() == Node.ELEMENT_NODE){
			if("vertex".equals(node.getNodeName())){
		            Element e = (Element)node;
			    float x
			        = Float.parseFloat(
				    e.getAttribute("x"));
			    float y
			        = Float.parseFloat(
				    e.getAttribute("y"));
			    float z
			        = Float.parseFloat(
				    e.getAttribute("z"));

			    Vertex3D v3d = new Vertex3D(x, y, z);
			}
		    }

		    block.getPerimeter();
		}

		block.addAttribute(a);
	        }
	        break;

	    case 0x4b:
		//Simple height defs.
		{
		// Same flag and height attributes as 0x48, but child nodes are not read.
		Attribute004b a = new Attribute004b();

		if("yes".equals(element.getAttribute("left")))
		    a.setFlag(Attribute004b.LEFT_BARRIER, true);
		if("yes".equals(element.getAttribute("right")))
		    a.setFlag(Attribute004b.RIGHT_BARRIER, true);
		if("yes".equals(element.getAttribute("wall")))
		    a.setFlag(Attribute004b.WALL, true);
		if("yes".equals(element.getAttribute("ceiling")))
		    if("yes".equals(element.getAttribute("subdividedceiling")))
			a.setFlag(Attribute004b.SUBDIVIDED_CEILING, true);
		    else
			a.setFlag(Attribute004b.FLAT_CEILING, true);
		if("yes".equals(element.getAttribute("subdividedwall")))
		    a.setFlag(Attribute004b.SUBDIVIDED_INNER_WALLS, true);
		if("yes".equals(element.getAttribute("thick")))
		    a.setFlag(Attribute004b.THICK_BARRIERS, true);

		String sv = element.getAttribute("leftheight");
		if(sv.length() != 0)
		    a.setLeftHeight(Float.parseFloat(sv));

		sv = element.getAttribute("rightheight");
		if(sv.length() != 0)
		    a.setRightHeight(Float.parseFloat(sv));

		block.addAttribute(a);
	        }
	        break;

	    case 0x50:
		//Textures.

		{
		// The attribute built by readMaterials is added to the block directly.
		TextureAttribute a = readMaterials(element);
		block.addAttribute(a);
		}
		break;

	    case 0x5e:
	    //UNKNOWN.

	    {
	    // xRepeat and yRepeat are parsed as ints and narrowed to char, keeping the low 16 bits;
	    // bottom and top heights go through the welded height list.
	    Attribute005e a = new Attribute005e();

	    String text = element.getAttribute("xRepeat");
	    if(text.length() != 0){
	    	a.xRepeat = (char)Integer.parseInt(text);
	    }

	    text = element.getAttribute("yRepeat");
	    if(text.length() != 0){
	    	a.yRepeat = (char)Integer.parseInt(text);
	    }

	    //bottom height.
	    text = element.getAttribute("bottomheight");
	    if(text.length() != 0){
	        int index = addHeight(Float.parseFloat(text), true);
		System.out.println("bottomheight:" + index + ": " + text);
	        a.bottom = new HeightRef((char)index);
	    }

	    //top height.
	    text = element.getAttribute("topheight");
	    if(text.length() != 0){
	        int index = addHeight(Float.parseFloat(text), true);
		System.out.println("topheight:" + index + ": " + text);
	        a.top = new HeightRef((char)index);
	    }

	    NodeList nl = element.getChildNodes();
	    for(int i = 0; i < nl.getLength(); i++){
	    	Node node = nl.item(i);
	    	if(node.getNodeType() == Node.ELEMENT_NODE){
	            Element e = (Element)node;

	    	    if("vertex".equals(node.getNodeName())){
	    		int index = addVertex(e, true);
	    		a.vertexrefs.add(new VertexRef((char)index));
		    }
	    	}
	    }

	    block.addAttribute(a);
	    }
	    break;

	    case 0x60:
	    case 0x62:
	    case 0x63:
	    case 0x64:
	    case 0x65:
	    case 0x66:
	    case 0x67:
	    //UNKNOWN.

	    {
	    // Group 0x60 and 0x62 to 0x67; the optional height attribute is stored as a HeightRef in
	    // height.
	    Attribute0060 a;
	    switch(id){
	    case 0x62:
		a = new Attribute0062();
		break;
	    case 0x63:
		a = new Attribute0063();
		break;
	    case 0x64:
		a = new Attribute0064();
		break;
	    case 0x65:
		a = new Attribute0065();
		break;
	    case 0x66:
		a = new Attribute0066();
		break;
	    case 0x67:
		a = new Attribute0067();
		break;
	    default:
		a = new Attribute0060();
		break;
	    }

	    String text = element.getAttribute("height");
	    if(text.length() != 0){
	        int index = addHeight(Float.parseFloat(text), true);
		a.height = new HeightRef((char)index);
	    }

	    NodeList nl = element.getChildNodes();
	    for(int i = 0; i < nl.getLength(); i++){
	    	Node node = nl.item(i);
	    	if(node.getNodeType() == Node.ELEMENT_NODE){
	            Element e = (Element)node;

	    	    if("vertex".equals(node.getNodeName())){
	    		int index = addVertex(e, true);
	    		a.vertexrefs.add(new VertexRef((char)index));
		    }
	    	}
	    }

	    block.addAttribute(a);
	    }
	    break;
        }
    }

    /**
     * Turns the texture children of node into one texture reference: names are gathered in order,
     * matched against an existing run in the texture list when weldTextures is set, otherwise
     * appended, and the run's starting index is wrapped in a TextureMapRef.
     */
    protected TextureAttribute readMaterials(Node node){
	TextureAttribute a = null;

	NodeList nl = node.getChildNodes();

	// Sized to the child-node count, which is at least the number of names, so unused slots stay
	// null and the first null marks the end of the list for findTextureList and addTextureList.
	String [] texNames = new String[nl.getLength()];

	int count = 0;
	for(int i = 0; i < nl.getLength(); i++){
	    Node nd = nl.item(i);
	    if(nd.getNodeType() == Node.ELEMENT_NODE
		&& "texture".equals(nd.getNodeName())){
		Element e2 = (Element)nd;
		String name = e2.getAttribute("name");
		// Texture children without a name are skipped, not recorded as gaps.
		if(name.length() != 0){
		    texNames[count++] = name;
		}
	    }
	}

	// With no named textures, findTextureList matches at 0 on any non-empty list, and on an empty
	// list addTextureList adds nothing and returns 0; either way the reference points at index 0.
	int texNumber = -1;
	if(weldTextures)
	    texNumber = findTextureList(texNames);
	if(texNumber == -1)
	    texNumber = addTextureList(texNames);

	// A run starting above 255, e.g. at 300, gets Attribute0051 instead of the base
	// TextureAttribute; buildBlockAttributes writes both kinds as a tex line.
	if(texNumber <= 255){
	    a = new TextureAttribute();
	}else{
	    a = new Attribute0051();
	}

	// The cast keeps only the low 16 bits of the starting index.
	a.ref = new TextureMapRef((char)texNumber, psdl.getTextures());

	return a;
    }

    /**
     * Find a sequence of textures index numbers that match the given
     * list, if one exists.
     *
     * @param names An array of texture names.
     *
     * @return The index of the beginning of the sequence, or -1 if no
     * sequence exists.
     */
    protected int findTextureList(String [] names){
	int listNumber = -1;
	TextureList textures = psdl.getTextures();

	boolean found = false; //We found a match yet?

	// Tries each start position in turn and stops at the first where all names match consecutive
	// textures. Example: textures [a, b, c, d], names [b, c, null]: start 0 fails on a; start 1
	// matches b and c, reaches the null at j = 2, and returns 1.
	for(int i = 0; !found && i < textures.size(); i++){
	    int j = 0;
	    int start = i;

	    //Match as many names as possible from this position.
	    for(; j < names.length && i < textures.size()
		    && names[j] != null
		    && names[j].equals(textures.textureAt(i).getName())
		; j++, i++){
	    }
	    // The inner loop advances i together with j; resetting it makes the outer loop move the
	    // start by exactly one.
	    i = start;

	    // j == names.length is tested first so names[j] is not read past the array's end when
	    // every slot held a name. A run cut short by the end of the texture list leaves j on a
	    // non-null name and counts as no match.
	    if((j == names.length) || (names[j] == null)){
		found = true;
		listNumber = start;
	    }
	}

	return listNumber;
    }

    /**
     * Add a sequence of textures to the list of textures.
     *
     * @param names An array of texture names.
     *
     * @return The index of the beginning of the sequence.
     */
    protected int addTextureList(String [] names){
	// Appends names up to the first null and returns the size before appending, the new run's
	// starting index; existing entries are not checked.
	TextureList textures = psdl.getTextures();
	int listNumber = textures.size();
	TextureMap texture;

	for(int i = 0; i < names.length; i++){
	    if(names[i] != null){
		texture = new TextureMap(names[i], texturePath);
		textures.add(texture);
	    }else
		break;
	}

	return listNumber;
    }

    /**
     * Initialize with an existing PSDLFile.
     *
     * @param psdl A PSDLFile to be written to psdl-ml format.
     */
    public PSDLML(PSDLFile psdl) {
	// The text is generated here, once, so later changes to psdl do not reach what write outputs.
	this.psdl = psdl;
	dom = buildDOM();
    }

    /**
     * Order: vertex lines, a blank line, texture lines, then the block section, which opens with
     * its own blank line.
     */
    protected String buildDOM(){
	String dom = "";

	dom += buildVertices();
	dom += "\n";
	dom += buildTextures();
	dom += buildBlocks();

	return dom;
    }

    protected String buildVertices(){
	String verts = "";

	VertexList vl = psdl.getVertices();
	for(int i = 0; i < vl.size(); i++){
	    Vertex3D v = vl.vertexAt(i);
	    // One line per vertex in list order, so a line's position matches the index that perimeter
	    // entries write; (1.0, 2.5, 0.0) gives "v 1.0 2.5 0.0".
	    verts += "v " + v.x + " " + v.y + " " + v.z + "\n";
	}

	return verts;
    }

    protected String buildTextures(){
	String textures = "";

	TextureList tl = psdl.getTextures();
	for(int i = 0; i < tl.size(); i++){
	    TextureMap map = tl.textureAt(i);
	    // A null texture has no name; it is written like an empty one.
	    String name = map.getName();
	    if(name == null || name.length() == 0)
		name = "---notexture---";
	    // One td line per texture in list order; tex lines in block attributes refer to these
	    // positions.
	    textures += "td " + name + "\n";
	}

	return textures;
    }

    protected String buildBlocks(){
	String b = "";

	BlockList bl = psdl.getBlocks();
	b += "\n";
	// The header holds the block count minus one: three blocks give "rooms 1 1 2", an empty list
	// "rooms 1 1 -1".
	b += "rooms 1 1 " + (bl.size() - 1) + "\n";
	for(int i = 0; i < bl.size(); i++){
	    Block block = bl.blockAt(i);
	    b += "\n";
	    // Rooms are numbered from 1, so block i becomes room i + 1 with the same id.
	    b += "room " + (i + 1)  + "\n";
	    b += "id " + (i + 1) + "\n";
	    b += "type 1\n";
	    b += buildBlockAttributes(block);

	    PerimeterList perim = block.getPerimeter();
	    b += "perimeter " + perim.size() + "\n";
	    for(int i2 = 0; i2 < perim.size(); i2++){
		PerimeterVertex v = perim.perimeterAt(i2);
		b += "    ";
		// The int cast writes the vertex index as a number rather than as a character.
		b += (int)v.getIndex();
		b += " ";
		int connecting
		    = v.getConnectingBlock();
		// 0xFFFF, the char form of the -1 set when a perimeter had no block attribute, is written
		// as 0; other connections shift by one to match the 1-based room numbers, so block 0 is
		// written as 1.
		if(connecting == 0xffff)
		    connecting = 0;
		else
		    connecting++;
		b += connecting;
		b += "\n";
	    }
	}

	return b;
    }

    /**
     * Ids 0x50 and 0x51 become "tex" plus the reference's index; the cast relies on those ids
     * belonging to TextureAttribute instances, as readMaterials builds them. Every other attribute
     * writes its getData values on one line, each followed by a space.
     */
    protected String buildBlockAttributes(Block block){
	String attrs = "";

	BlockAttributeList al = block.getAttributes();
	for(int i = 0; i < al.size(); i++){
	    BlockAttribute ba = al.attributeAt(i);

	    switch(ba.getID()){
	    case 0x50:
	    case 0x51:
		TextureAttribute tex = (TextureAttribute)ba;

		attrs += "tex " + tex.ref.getIndex() + "\n";
		break;
	    default:
		Vector data = ba.getData();
		for(int j = 0; j < data.size(); j++){
		    attrs += data.elementAt(j) + " ";
		}
		attrs += "\n";
		break;
	    }
	}

	return attrs;
    }

    /**
     * fileName is the output file path; FileWriter replaces any existing file.
     */
    public void write(String fileName) throws IOException{
	// dom is set only by the PSDLFile constructor, so write expects an instance built that way.
	// Only opening the file can raise IOException; PrintWriter records later write errors in its
	// error flag instead of throwing.
	PrintWriter output = new PrintWriter(new FileWriter(fileName));

	output.write(dom);

	output.close();
    }
}
