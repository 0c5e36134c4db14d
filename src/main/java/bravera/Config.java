/*
 * Holds the editor's shared state in static fields: the loaded data lists, the one Terrain, the
 * main window and registries of open views. It also reads and writes the XML options file that
 * restores the window and view layout. readOptions parses that file, sets the main window bounds,
 * file paths and terrain options, then rebuilds each saved view through setupViews, which hands it
 * to the matching addView to be framed and registered. Each data-list setter stores its list and
 * pushes it into every registered view of that kind, adding selection listeners to views and the
 * terrain. writeOptions walks the same registries to write the layout back in the form readOptions
 * expects.
 */
package bravera;

import java.awt.Rectangle;
import java.io.File;

public class Config {

    /**
     * Relative file name, so it resolves against the working directory; readOptions and
     * writeOptions both use it, so options are saved where they were read.
     */
    static public String optionsFilename = "options.xml";
    /**
     * Default kept when no FILE element carries an OPEN attribute; writeOptions always writes the
     * current value back.
     */
    static public String openPath = "..\\..\\..\\mm2\\city";
    static public String savePath = "..\\..\\..\\mm2\\city";
    /**
     * Holds String entries taken from TEXTURE and GEOMETRY elements; readOptions only appends to
     * these vectors, and writeOptions writes each entry as its own element in order.
     */
    static public java.util.Vector texturePath = new java.util.Vector();
    static public java.util.Vector geometryPath = new java.util.Vector();

    /**
     * Must be set before readOptions or any addView runs, since they set its bounds and add frames
     * to its content pane; it is also the parent of every error dialog here.
     */
    static public bravera.MainWindow mainWindow;

    static public BlockList blockList;

    static public VertexList vertexList;

    static public TextureList textureList;

    static public HeightList heightList;

    static public Dimensions dimensions;

    static public RoadList roadList;

    /**
     * Starts as an empty list so a pathset view added before any file is loaded still gets a list
     * from addView.
     */
    static public PathsetList pathsetList = new PathsetList();

    static public long unknown3;

    /**
     * Starts as an empty INSTFile so INST views get a component list and setINSTFile has old
     * components to detach on its first call.
     */
    static protected INSTFile instFile = new INSTFile();

    static protected bravera.bai.BAIFile baiFile;

    /**
     * The single Terrain shared by all terrain views; the setters below register it as a listener
     * for block, vertex and route selection.
     */
    static public Terrain terrain = new Terrain();
    /**
     * View registries: each list-view vector holds ListViewFrame wrappers, while terrainViews
     * holds TerrainView objects directly; the casts in writeOptions and the setters rely on this
     * split.
     */
    static public java.util.Vector blockListViews = new java.util.Vector();
    static public java.util.Vector vertexListViews = new java.util.Vector();
    static public java.util.Vector textureListViews = new java.util.Vector();
    static public java.util.Vector terrainViews = new java.util.Vector();
    static public java.util.Vector heightListViews = new java.util.Vector();
    static public java.util.Vector roadListViews = new java.util.Vector();
    static public java.util.Vector instComponentListViews = new java.util.Vector();
    static public java.util.Vector routeListViews = new java.util.Vector();
    static public java.util.Vector pathsetListViews = new java.util.Vector();

    /**
     * A non-numeric bounds attribute makes Integer.parseInt throw NumberFormatException, which
     * none of the catches below handle, so it leaves this method.
     */
    static public void readOptions() {
        try {
            javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            // the options file never needs a DTD, so external entities are refused
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            javax.xml.parsers.DocumentBuilder db = dbf.newDocumentBuilder();

            // A missing or unreadable file arrives as an IOException below, which shows a dialog
            // and leaves every option at its default.
            org.w3c.dom.Document doc = db.parse(new File(optionsFilename));
            org.w3c.dom.Element elem = doc.getDocumentElement();
            // A wrong root element stops here before anything is applied, so paths, bounds and
            // views keep their current values.
            if(!"BraveRa".equals(elem.getNodeName())){
                System.err.println("Not an options file.");
                return;
            }

            // Main window bounds go first; the view setup below adds frames into this window's
            // content pane.
            setupMainWindowOptions(elem.getElementsByTagName("MAIN_WINDOW"));

            setupFileOptions(elem.getElementsByTagName("FILE"));

            // View kinds are built in this fixed order; a vertex list view needs vertexList and a
            // texture list view needs blockList already set, because their addView registers
            // listeners on them.
            setupTerrainOptions(elem.getElementsByTagName("TERRAIN"));

            setupViews(elem.getElementsByTagName("BLOCK_LIST_VIEW"), BlockListView.class , blockListViews);
            setupViews(elem.getElementsByTagName("VERTEX_LIST_VIEW"), VertexListView.class , vertexListViews);
            setupViews(elem.getElementsByTagName("TEXTURE_LIST_VIEW"), TextureListView.class , textureListViews);
            setupViews(elem.getElementsByTagName("HEIGHT_LIST_VIEW"), HeightListView.class , heightListViews);
            setupViews(elem.getElementsByTagName("ROAD_LIST_VIEW"), RoadListView.class , roadListViews);
            setupViews(elem.getElementsByTagName("INST_LIST_VIEW"), INSTComponentListView.class , instComponentListViews);
            setupViews(elem.getElementsByTagName("ROUTE_LIST_VIEW"), bravera.bai.RouteListView.class , routeListViews);
            setupViews(elem.getElementsByTagName("TERRAIN_VIEW"), TerrainView.class , terrainViews);
            setupViews(elem.getElementsByTagName("PATHSET_LIST_VIEW"), PathsetListView.class , pathsetListViews);
        }
        catch (javax.xml.parsers.ParserConfigurationException ex) {
            String mess = "* Parser Configuration error\n  " + ex.getMessage();
            javax.swing.JOptionPane.showMessageDialog(mainWindow, mess);
            System.out.println(mess);
        }
        catch (org.xml.sax.SAXException ex) {
            javax.swing.JOptionPane.showMessageDialog(mainWindow, ex);
            System.out.println("  " + ex);
        }
        catch (java.io.IOException ex) {
            javax.swing.JOptionPane.showMessageDialog(mainWindow, ex);
            System.out.println("  " + ex);
        }
    }

    /**
     * Only the first MAIN_WINDOW element is read; each missing attribute falls back to 0 for
     * position and 100 for size, so LEFT="50" with nothing else gives bounds (50, 0, 100, 100).
     */
    static protected void setupMainWindowOptions(org.w3c.dom.NodeList mwnl){

        org.w3c.dom.Element elem = (org.w3c.dom.Element)mwnl.item(0);

        Rectangle r = new Rectangle();
        String s = elem.getAttribute("LEFT");
        r.x = (s.length() != 0)?Integer.parseInt(s):0;
        s = elem.getAttribute("TOP");
        r.y = (s.length() != 0)?Integer.parseInt(s):0;
        s = elem.getAttribute("WIDTH");
        r.width = (s.length() != 0)?Integer.parseInt(s):100;
        s = elem.getAttribute("HEIGHT");
        r.height = (s.length() != 0)?Integer.parseInt(s):100;

        mainWindow.setBounds(r);
    }

    static protected void setupFileOptions(org.w3c.dom.NodeList fnl){
        // Every FILE element is applied in turn, so a later OPEN or SAVE replaces an earlier one
        // while texture and geometry paths keep accumulating.
        for(int i = 0; i < fnl.getLength(); i++){
            org.w3c.dom.Element elem = (org.w3c.dom.Element)fnl.item(i);

            // An absent attribute comes back as an empty string, which keeps the default.
            String s = elem.getAttribute("OPEN");
            if(s.length() != 0)
                openPath = s;

            s = elem.getAttribute("SAVE");
            if(s.length() != 0)
                savePath = s;

            org.w3c.dom.NodeList texnl = elem.getElementsByTagName("TEXTURE");
            for(int j = 0; j < texnl.getLength(); j++){
                org.w3c.dom.Element texelem = (org.w3c.dom.Element)texnl.item(j);
                // Only the first child node's value is used; a text child gives its string, while
                // a child whose node value is null is skipped.
                s = texelem.getFirstChild().getNodeValue();
                if(s != null)
                    texturePath.add(s);
            }

            org.w3c.dom.NodeList geonl = elem.getElementsByTagName("GEOMETRY");
            for(int j = 0; j < geonl.getLength(); j++){
                org.w3c.dom.Element geoelem = (org.w3c.dom.Element)geonl.item(j);
                s = geoelem.getFirstChild().getNodeValue();
                if(s != null)
                    geometryPath.add(s);
            }
        }
    }

    static protected void setupTerrainOptions(org.w3c.dom.NodeList tnl){
        // With no TERRAIN element the terrain keeps its current options; with several, only the
        // first is used.
        if(tnl.getLength() == 0)
            return;
        org.w3c.dom.Element elem = (org.w3c.dom.Element) tnl.item(0);
        terrain.setOptions(elem);
    }

    /**
     * Adds a list view to the main window.
     * Use this method to make the list view visible.
     */
    static public void addView(BlockListView list, Rectangle s){
        // The list's name becomes the frame title and the list itself is renamed to a single
        // space; writeOptions reads NAME back from the title, so a saved NAME="Blocks" round-trips
        // through setName, the title and back.
        ListViewFrame frame = new ListViewFrame(list);
        frame.setTitle(list.getName());
        list.setName(" ");
        frame.setLocation(s.x, s.y);
        frame.setSize(s.width, s.height);

        // Registering here is what makes writeOptions save this frame and setBlockList give it a
        // list; this overload does not call setList itself.
        blockListViews.add(frame);
        mainWindow.getContentPane().add(frame);

        frame.moveToFront();

        // The divider sits at 0.5 when the list has a data view and at 1.0 when it has none.
        if(list.getDataView() != null)
            list.setDividerLocation(0.5);
        else
            list.setDividerLocation(1.0);

    }

    /**
     * Adds a list view to the main window.
     * Use this method to make the list view visible.
     */
    static public void addView(VertexListView list, Rectangle s){
        ListViewFrame frame = new ListViewFrame(list);
        frame.setTitle(list.getName());
        list.setName(" ");
        frame.setLocation(s.x, s.y);
        frame.setSize(s.width, s.height);

        vertexListViews.add(frame);
        mainWindow.getContentPane().add(frame);

        if(list.getDataView() != null)
            list.setDividerLocation(0.5);
        else
            list.setDividerLocation(1.0);

        // vertexList must already be set; the view then hears vertex reference selections from it.
        vertexList.addVertexRefSelectionListener(list);
    }

    /**
     * Adds a list view to the main window.
     * Use this method to make the list view visible.
     */
    static public void addView(TextureListView list, Rectangle s){
        ListViewFrame frame = new ListViewFrame(list);
        frame.setTitle(list.getName());
        list.setName(" ");
        frame.setLocation(s.x, s.y);
        frame.setSize(s.width, s.height);

        textureListViews.add(frame);
        mainWindow.getContentPane().add(frame);

        if(list.getDataView() != null)
            list.setDividerLocation(0.5);
        else
            list.setDividerLocation(1.0);

        // blockList must already be set so the texture view follows block selection; setBlockList
        // adds the same listener for views registered before a list existed.
        blockList.addBlockSelectionListener(list);
    }

    /**
     * Places a terrain view at the given bounds and registers it.
     */
    static public void addView(TerrainView view, Rectangle s){
        // Terrain views are not wrapped in a ListViewFrame or added to the content pane here; they
        // are only placed and registered.
        view.setLocation(s.x, s.y);
        view.setSize(s.width, s.height);
        terrainViews.add(view);
    }

    /**
     * Adds a list view to the main window.
     * Use this method to make the list view visible.
     */
    static public void addView(HeightListView list, Rectangle s){
        ListViewFrame frame = new ListViewFrame(list);
        frame.setTitle(list.getName());
        list.setName(" ");
        frame.setLocation(s.x, s.y);
        frame.setSize(s.width, s.height);

        heightListViews.add(frame);
        mainWindow.getContentPane().add(frame);
        frame.moveToFront();

        if(list.getDataView() != null)
            list.setDividerLocation(0.5);
        else
            list.setDividerLocation(1.0);
    }

    /**
     * Adds a list view to the main window.
     * Use this method to make the list view visible.
     */
    static public void addView(RoadListView list, Rectangle s){
        ListViewFrame frame = new ListViewFrame(list);
        frame.setTitle(list.getName());
        list.setName(" ");
        frame.setLocation(s.x, s.y);
        frame.setSize(s.width, s.height);

        roadListViews.add(frame);
        mainWindow.getContentPane().add(frame);
        frame.moveToFront();

        if(list.getDataView() != null)
            list.setDividerLocation(0.5);
        else
            list.setDividerLocation(1.0);
    }

    /**
     * Adds a list view to the main window.
     * Use this method to make the list view visible.
     */
    static public void addView(INSTComponentListView list, Rectangle s){
        ListViewFrame frame = new ListViewFrame(list);
        frame.setTitle(list.getName());
        list.setName(" ");
        frame.setLocation(s.x, s.y);
        frame.setSize(s.width, s.height);

        instComponentListViews.add(frame);
        mainWindow.getContentPane().add(frame);
        frame.moveToFront();

        if(list.getDataView() != null)
            list.setDividerLocation(0.5);
        else
            list.setDividerLocation(1.0);

        // Gets the components of whatever INSTFile is current; setINSTFile later replaces them in
        // every registered INST view.
        list.setList(instFile.getComponents());
    }

    /**
     * Adds a list view to the main window.
     * Use this method to make the list view visible.
     */
    static public void addView(bravera.bai.RouteListView list, Rectangle s){
        ListViewFrame frame = new ListViewFrame(list);
        frame.setTitle(list.getName());
        list.setName(" ");
        frame.setLocation(s.x, s.y);
        frame.setSize(s.width, s.height);

        routeListViews.add(frame);
        mainWindow.getContentPane().add(frame);
        frame.moveToFront();

        if(list.getDataView() != null)
            list.setDividerLocation(0.5);
        else
            list.setDividerLocation(1.0);
    }

    static public void addView(PathsetListView list, Rectangle s){
        ListViewFrame frame = new ListViewFrame(list);
        frame.setTitle(list.getName());
        list.setName(" ");
        frame.setLocation(s.x, s.y);
        frame.setSize(s.width, s.height);

        // The list is set before the frame is shown, so the view holds the current pathset list
        // from the start.
        list.setList(pathsetList);
        pathsetListViews.add(frame);
        mainWindow.getContentPane().add(frame);
        frame.moveToFront();

        if(list.getDataView() != null)
            list.setDividerLocation(0.5);
        else
            list.setDividerLocation(1.0);
    }


    /**
     * Unregisters a list view frame, so it is no longer
     * updated or written to the options.
     */
    static public void removeListView(ListViewFrame frame){
        // A frame is in at most one registry, and Vector.remove leaves a vector unchanged when it
        // does not hold the object, so trying all of them needs no knowledge of the frame's kind.
        blockListViews.remove(frame);
        vertexListViews.remove(frame);
        textureListViews.remove(frame);
        heightListViews.remove(frame);
        roadListViews.remove(frame);
        instComponentListViews.remove(frame);
        routeListViews.remove(frame);
        pathsetListViews.remove(frame);
    }

    /**
     * Unregisters a terrain view, so it is no longer
     * written to the options.
     */
    static public void removeTerrainView(TerrainView view){
        terrainViews.remove(view);
    }

    /**
     * Builds one view per element through a public constructor taking an Element, then reads its
     * bounds with the same defaults as the main window; an element with LEFT="20" and WIDTH="300"
     * gives (20, 0, 300, 100).
     */
    static protected void setupViews(org.w3c.dom.NodeList vnl, Class viewclass, java.util.Vector v){
        try{
            Class[] parameterTypes = {org.w3c.dom.Element.class};
            // If viewclass has no such constructor, NoSuchMethodException is raised before the
            // loop and no view of that kind is built.
            java.lang.reflect.Constructor constructor = viewclass.getConstructor(parameterTypes);
            for(int i = 0; i < vnl.getLength(); i++){
                // The element goes to the constructor first, so the view can read its own settings
                // before it is placed.
                Object args[] = {(org.w3c.dom.Element)vnl.item(i)};
                Object view = constructor.newInstance(args);
                Rectangle r = new Rectangle();
                org.w3c.dom.Element elem = (org.w3c.dom.Element) vnl.item(i);
                String s = elem.getAttribute("LEFT");
                r.x = (s.length() != 0)?Integer.parseInt(s):0;
                s = elem.getAttribute("TOP");
                r.y = (s.length() != 0)?Integer.parseInt(s):0;
                s = elem.getAttribute("WIDTH");
                r.width = (s.length() != 0)?Integer.parseInt(s):100;
                s = elem.getAttribute("HEIGHT");
                r.height = (s.length() != 0)?Integer.parseInt(s):100;
                // An absent NAME yields an empty string, which becomes the frame title through
                // addView.
                String name = elem.getAttribute("NAME");

                // TerrainView is handled apart because it is not cast to ListView and gets no
                // name; every other class passed in must be a ListView or the cast throws
                // ClassCastException.
                if(viewclass == TerrainView.class)
                    addView((TerrainView)view, r);
                else{
                    ((ListView) view).setName(name);

                    // Comparing the class object picks which addView overload runs, since the
                    // reflected view is only known as Object at compile time.
                    if(viewclass == BlockListView.class)
                        addView((BlockListView)view, r);
                    else if(viewclass == VertexListView.class)
                        addView((VertexListView)view, r);
                    else if(viewclass == TextureListView.class)
                        addView((TextureListView)view, r);
                    else if(viewclass == HeightListView.class)
                        addView((HeightListView)view, r);
                    else if(viewclass == RoadListView.class)
                        addView((RoadListView)view, r);
                    else if(viewclass == INSTComponentListView.class)
                        addView((INSTComponentListView)view, r);
                    else if(viewclass == bravera.bai.RouteListView.class)
                        addView((bravera.bai.RouteListView)view, r);
                    else if(viewclass == PathsetListView.class)
                        addView((PathsetListView)view, r);
                }
            }
        }catch(java.lang.NoSuchMethodException ex){
            javax.swing.JOptionPane.showMessageDialog(mainWindow, ex);
            System.err.println("Config.setupViews: " +ex);
            ex.printStackTrace(System.err);
        }catch(java.lang.InstantiationException ex){
            javax.swing.JOptionPane.showMessageDialog(mainWindow, ex);
            System.err.println("Config.setupViews: " +ex);
            ex.printStackTrace(System.err);
        }catch(java.lang.IllegalAccessException ex){
            javax.swing.JOptionPane.showMessageDialog(mainWindow, ex);
            System.err.println("Config.setupViews: " +ex);
            ex.printStackTrace(System.err);
        }catch(java.lang.reflect.InvocationTargetException ex){
            // The exception thrown inside the view constructor is unwrapped so the dialog shows
            // the real cause; any exception ends the loop, so later elements of the same kind are
            // not built.
            Throwable targex = ex.getTargetException();
            if(targex == null)
                targex = ex;
            System.err.println("Config.setupViews: " + ex);
            targex.printStackTrace(System.err);
            javax.swing.JOptionPane.showMessageDialog(mainWindow, targex);
        }
    }

    /**
     * Writes program options to the options file.
     */
    static public void writeOptions(){
        // Rebuilds the whole document from current state rather than editing the old file, so
        // views closed through removeListView or removeTerrainView drop out of the saved layout.
        java.io.File options = null;
        try{
            javax.xml.parsers.DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            javax.xml.parsers.DocumentBuilder db = dbf.newDocumentBuilder();
            org.w3c.dom.Document doc = db.newDocument();
            org.w3c.dom.Element rootelem = doc.createElement("BraveRa");
            doc.appendChild(rootelem);

            org.w3c.dom.Element elem = doc.createElement("MAIN_WINDOW");
            Rectangle r = mainWindow.getBounds();
            elem.setAttribute("LEFT", "" + r.x);
            elem.setAttribute("TOP", "" + r.y);
            elem.setAttribute("WIDTH", "" + r.width);
            elem.setAttribute("HEIGHT", "" + r.height);
            rootelem.appendChild(elem);

            // Mirrors setupFileOptions: OPEN and SAVE attributes plus one TEXTURE or GEOMETRY
            // child per stored path.
            elem = doc.createElement("FILE");
            elem.setAttribute("OPEN",openPath);
            elem.setAttribute("SAVE", savePath);
            for(int i = 0; i < texturePath.size(); i++){
                org.w3c.dom.Element texelem = doc.createElement("TEXTURE");
                texelem.appendChild(doc.createTextNode((String)texturePath.elementAt(i)));
                elem.appendChild(texelem);
            }
            for(int i = 0; i < geometryPath.size(); i++){
                org.w3c.dom.Element texelem = doc.createElement("GEOMETRY");
                texelem.appendChild(doc.createTextNode((String)geometryPath.elementAt(i)));
                elem.appendChild(texelem);
            }
            rootelem.appendChild(elem);

            // The terrain supplies its own element, which setupTerrainOptions later hands back to
            // Terrain.setOptions.
            rootelem.appendChild(terrain.getOptions(doc));

            ListViewFrame frame;
            Rectangle frameb;
            for(int i = 0; i < blockListViews.size(); i++){
                frame = (ListViewFrame)blockListViews.elementAt(i);
                // The view writes its own element and settings; NAME and bounds are then added
                // from the frame, matching what setupViews reads.
                elem = frame.getView().getOptions(doc);
                // The frame title is saved as NAME because addView moved the list's name onto the
                // title and blanked the list's own name.
                String s = frame.getTitle();
                if(s != null)
                    elem.setAttribute("NAME", s);
                // Bounds come from the frame, not the inner view, since the frame is what addView
                // positioned.
                frameb = frame.getBounds();
                elem.setAttribute("LEFT", "" + frameb.x);
                elem.setAttribute("TOP", "" + frameb.y);
                elem.setAttribute("WIDTH", "" + frameb.width);
                elem.setAttribute("HEIGHT", "" + frameb.height);
                rootelem.appendChild(elem);
            }

            for(int i = 0; i < vertexListViews.size(); i++){
                frame = (ListViewFrame)vertexListViews.elementAt(i);
                elem = frame.getView().getOptions(doc);
                String s = frame.getTitle();
                if(s != null)
                    elem.setAttribute("NAME", s);
                frameb = frame.getBounds();
                elem.setAttribute("LEFT", "" + frameb.x);
                elem.setAttribute("TOP", "" + frameb.y);
                elem.setAttribute("WIDTH", "" + frameb.width);
                elem.setAttribute("HEIGHT", "" + frameb.height);
                rootelem.appendChild(elem);
            }

            for(int i = 0; i < textureListViews.size(); i++){
                frame = (ListViewFrame)textureListViews.elementAt(i);
                elem = frame.getView().getOptions(doc);
                String s = frame.getTitle();
                if(s != null)
                    elem.setAttribute("NAME", s);
                frameb = frame.getBounds();
                elem.setAttribute("LEFT", "" + frameb.x);
                elem.setAttribute("TOP", "" + frameb.y);
                elem.setAttribute("WIDTH", "" + frameb.width);
                elem.setAttribute("HEIGHT", "" + frameb.height);
                rootelem.appendChild(elem);
            }

            for(int i = 0; i < heightListViews.size(); i++){
                frame = (ListViewFrame)heightListViews.elementAt(i);
                elem = frame.getView().getOptions(doc);
                String s = frame.getTitle();
                if(s != null)
                    elem.setAttribute("NAME", s);
                frameb = frame.getBounds();
                elem.setAttribute("LEFT", "" + frameb.x);
                elem.setAttribute("TOP", "" + frameb.y);
                elem.setAttribute("WIDTH", "" + frameb.width);
                elem.setAttribute("HEIGHT", "" + frameb.height);
                rootelem.appendChild(elem);
            }

            for(int i = 0; i < roadListViews.size(); i++){
                frame = (ListViewFrame)roadListViews.elementAt(i);
                elem = frame.getView().getOptions(doc);
                String s = frame.getTitle();
                if(s != null)
                    elem.setAttribute("NAME", s);
                frameb = frame.getBounds();
                elem.setAttribute("LEFT", "" + frameb.x);
                elem.setAttribute("TOP", "" + frameb.y);
                elem.setAttribute("WIDTH", "" + frameb.width);
                elem.setAttribute("HEIGHT", "" + frameb.height);
                rootelem.appendChild(elem);
            }

            for(int i = 0; i < instComponentListViews.size(); i++){
                frame = (ListViewFrame)instComponentListViews.elementAt(i);
                elem = frame.getView().getOptions(doc);
                String s = frame.getTitle();
                if(s != null)
                    elem.setAttribute("NAME", s);
                frameb = frame.getBounds();
                elem.setAttribute("LEFT", "" + frameb.x);
                elem.setAttribute("TOP", "" + frameb.y);
                elem.setAttribute("WIDTH", "" + frameb.width);
                elem.setAttribute("HEIGHT", "" + frameb.height);
                rootelem.appendChild(elem);
            }

            for(int i = 0; i < routeListViews.size(); i++){
                frame = (ListViewFrame)routeListViews.elementAt(i);
                elem = frame.getView().getOptions(doc);
                String s = frame.getTitle();
                if(s != null)
                    elem.setAttribute("NAME", s);
                frameb = frame.getBounds();
                elem.setAttribute("LEFT", "" + frameb.x);
                elem.setAttribute("TOP", "" + frameb.y);
                elem.setAttribute("WIDTH", "" + frameb.width);
                elem.setAttribute("HEIGHT", "" + frameb.height);
                rootelem.appendChild(elem);
            }

            // Terrain views get no NAME attribute, matching setupViews, which never names them.
            for(int i = 0; i < terrainViews.size(); i++){
                TerrainView view = (TerrainView)terrainViews.elementAt(i);

                elem = view.getOptions(doc);
                frameb = view.getBounds();
                elem.setAttribute("LEFT", "" + frameb.x);
                elem.setAttribute("TOP", "" + frameb.y);
                elem.setAttribute("WIDTH", "" + frameb.width);
                elem.setAttribute("HEIGHT", "" + frameb.height);
                rootelem.appendChild(elem);
            }

            // Pathset views are written after terrain views; readOptions selects views by tag
            // name, so this order does not affect loading.
            for(int i = 0; i < pathsetListViews.size(); i++){
                frame = (ListViewFrame)pathsetListViews.elementAt(i);
                elem = frame.getView().getOptions(doc);
                String s = frame.getTitle();
                if(s != null)
                    elem.setAttribute("NAME", s);
                frameb = frame.getBounds();
                elem.setAttribute("LEFT", "" + frameb.x);
                elem.setAttribute("TOP", "" + frameb.y);
                elem.setAttribute("WIDTH", "" + frameb.width);
                elem.setAttribute("HEIGHT", "" + frameb.height);
                rootelem.appendChild(elem);
            }

            javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance()
                                        .newTransformer();
            // Indentation only affects how the file reads by hand; the parser in readOptions
            // ignores the layout.
            t.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");

            javax.xml.transform.dom.DOMSource source = new javax.xml.transform.dom.DOMSource(doc);
            // Transformer errors are only printed, so a failed write leaves no dialog and the
            // method returns normally.
            options = new java.io.File(optionsFilename);
            javax.xml.transform.stream.StreamResult result = new javax.xml.transform.stream.StreamResult(options);
            t.transform(source, result);
         } catch (javax.xml.parsers.ParserConfigurationException pce) {
            System.out.println("* Parser Configuration error");
            System.out.println("  " + pce.getMessage() );
         } catch (javax.xml.transform.TransformerConfigurationException tce) {
            System.out.println("* Transformer Factory error");
            System.out.println("  " + tce.getMessage() );
            Throwable ue = tce;
            if (tce.getException() != null)
                ue = tce.getException();
            ue.printStackTrace();
         } catch (javax.xml.transform.TransformerException tfe) {
            System.out.println("* Transformation error");
            System.out.println("  " + tfe.getMessage() );
            Throwable ue = tfe;
            if (tfe.getException() != null)
            ue = tfe.getException();
            ue.printStackTrace();
         }
    }

    static public Terrain getTerrain() {
        return terrain;
    }

    /**
     * The field is set before the views are updated.
     */
    static public void setBlockList(final BlockList list) {
        // The field is set first so anything reacting to the views can already reach the new list
        // through getBlockList.
        blockList = list;
        for(int i = 0; i < blockListViews.size(); i++){
            ((BlockListView)((ListViewFrame)blockListViews.elementAt(i)).getView()).setList(list);
        }
        // Texture views and the terrain are added as block selection listeners on the new list.
        for(int i = 0; i < textureListViews.size(); i++){
            list.addBlockSelectionListener((TextureListView)((ListViewFrame)textureListViews.elementAt(i)).getView());
        }
        // The terrain is created at class load, so this check only matters if the field is later
        // cleared.
        if(getTerrain() != null)
            list.addBlockSelectionListener(getTerrain());
    }

    /**
     * Each vertex view gets the list and is added as its vertex reference selection listener,
     * while the terrain listens for vertex selection.
     */
    static public void setVertexList(VertexList list){
        vertexList = list;
        for(int i = 0; i < vertexListViews.size(); i++){
            VertexListView vlview = (VertexListView)((ListViewFrame)vertexListViews.elementAt(i)).getView();
            vlview.setList(list);
            list.addVertexRefSelectionListener(vlview);
        }
        if(terrain != null)
            vertexList.addVertexSelectionListener(terrain);
    }

    static public void setTextureList(TextureList list){
        textureList = list;
        for(int i = 0; i < textureListViews.size(); i++){
            ((ListViewFrame)textureListViews.elementAt(i)).getView().setList(textureList);
        }
    }

    static public void setHeightList(HeightList list){
        heightList = list;
        for(int i = 0; i < heightListViews.size(); i++){
            ((ListViewFrame)heightListViews.elementAt(i)).getView().setList(heightList);
        }
    }

    static public void setDimensions(Dimensions dimens){
        dimensions = dimens;
    }

    static public void setRoadList(RoadList list){
        roadList = list;
        for(int i = 0; i < roadListViews.size(); i++){
            ((RoadListView)((ListViewFrame)roadListViews.elementAt(i)).getView()).setList(list);
        }
    }

    /**
     * Replaces the default empty list, and every registered pathset view is switched to the new
     * one.
     */
    static public void setPathsetList(PathsetList list){
        pathsetList = list;
        for(int i = 0; i < pathsetListViews.size(); i++){
            ((ListViewFrame)pathsetListViews.elementAt(i)).getView().setList(list);
        }
    }

    static public BlockList getBlockList(){
        return blockList;
    }

    static public VertexList getVertexList(){
        return vertexList;
    }

    static public TextureList getTextureList(){
        return textureList;
    }

    static public HeightList getHeightList(){
        return heightList;
    }

    static public Dimensions getDimensions(){
        return dimensions;
    }

    static public RoadList getRoadList(){
        return roadList;
    }

    static public PathsetList getPathsetList(){
        return pathsetList;
    }

    static public void setTerrainBlocks(VertexList vtxlist,
                                        HeightList hdrlist ,
                                        TextureList texlist ,
                                        BlockList blklist ,
                                        bravera.ProgressWindow pw){
        terrain.createTerrain(vtxlist, hdrlist, texlist, blklist, pw);
    }

    /**
     * Route selection on the new file is wired to the terrain, and every route view is switched to
     * its routes.
     */
    static public void setBAIFile(bravera.bai.BAIFile bai){
        baiFile = bai;
        baiFile.getRoutes().addRouteSelectionListener(terrain);
        for(int i = 0; i < routeListViews.size(); i++){
            ((ListViewFrame)routeListViews.elementAt(i)).getView().setList(bai.getRoutes());
        }
    }

    /**
     * blockList must be set before this is called, because both listener calls go through it.
     */
    static public void setINSTFile(INSTFile f){
        // The previous file's components no longer hear about block list changes.
        blockList.removeBlockListChangedListener(instFile.getComponents());
        // The new file's components are attached as listeners after the old ones are detached, so
        // exactly one component list follows block list changes.
        instFile = f;
        blockList.addBlockListChangedListener(instFile.getComponents());
        for(int i = 0; i < instComponentListViews.size(); i++){
            ((ListViewFrame)instComponentListViews.elementAt(i)).getView().setList(f.getComponents());
        }
    }

    /**
     * Returns the vertices selected in the first vertex list view.
     * If there is no vertex list view the method returns null.
     */
    static public Object[] getSelectedVertices(){
        // Only the first registered vertex view counts, even when several are open.
        if(vertexListViews.size() >= 1){
            return ((VertexListView)((ListViewFrame)vertexListViews.elementAt(0)).getView()).getSelectedValues();
        }
        else
            return null;
    }

    /**
     * Uses print rather than println, so callers supply their own line breaks.
     */
    static public void debug(String s){
        System.out.print(s);
    }
}
