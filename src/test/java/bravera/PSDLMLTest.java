/*
 * Checks PSDL-ML in both directions. The first test writes an XML city, loads it through PSDLML,
 * and checks how near-equal vertices and heights are merged and which texture index each texture
 * attribute gets. It then saves the result as a binary PSDLFile and reopens it. The second test
 * builds a two-block PSDLFile in code and compares the whole line text that PSDLML writes.
 * TemporaryFolder deletes every file made through it after each test.
 */
package bravera;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PSDLMLTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Compares vertex reference lists through their string form, such as "[0, 1, 2]".
     */
    static String refs(VertexListAttribute a) {
	return a.getVertexRefs().toString();
    }

    /**
     * Welds block vertices and heights within 0.001, reuses texture runs, saves and reopens. A
     * failed import shows a modal dialog, hence the timeout.
     */
    @Test(timeout = 60000)
    public void importWeldsAndReusesTextureRuns() throws Exception {
	File xml = tmp.newFile("city.xml");
	Files.write(xml.toPath(), ("<psdl-ml>"
	    + "<vertex x='0' y='0' z='0'/><vertex x='10' y='0' z='0'/><vertex x='10' y='0' z='10'/>"
	    + "<height value='0'/><texture name='a'/><texture name='b'/><texture name='b'/><texture name='c'/>"
	    + "<block>"
	    + "<perimeter block='1'><vertex x='0' y='0' z='0.0005'/></perimeter>"
	    + "<perimeter><vertex x='10.01' y='0' z='0'/></perimeter>"
	    + "<perimeter><vertex index='2'/></perimeter>"
	    + "<attributes><attribute_50><texture name='b'/><texture name='c'/></attribute_50>"
	    + "<attribute_30><vertex x='0' y='0' z='0'/><vertex x='10' y='0' z='0'/><vertex x='10' y='0' z='10'/></attribute_30>"
	    + "<attribute_50><texture name='c'/><texture name='d'/></attribute_50>"
	    + "<attribute_5e bottomheight='0.0004' topheight='12'><vertex x='10' y='0' z='0'/><vertex x='10.01' y='0' z='0'/></attribute_5e>"
	    + "<attribute_60 height='12.0003'><vertex x='0' y='0' z='0'/><vertex x='10' y='0' z='0'/><vertex x='10' y='0' z='10'/></attribute_60>"
	    + "<attribute_48 left='yes'>\n  <vertex x='0' y='0' z='0'/>\n  <vertex x='10' y='0' z='0'/>\n</attribute_48>"
	    + "</attributes></block></psdl-ml>").getBytes());

	// Vertex (0, 0, 0.0005) lies within 0.001 of vertex 0 and merges with it. Vertex (10.01, 0, 0)
	// is 0.01 away and becomes vertex 3, giving four vertices. Heights 0.0004 and 12.0003 merge
	// with 0 and 12, giving two.
	PSDLFile psdl = new PSDLML(xml.getPath(), new Vector(), null).getPSDLFile();
	assertEquals(4, psdl.getVertices().size());
	assertEquals(2, psdl.getHeights().size());
	// The run b, c already stands at indices 2 and 3, so it is reused. The run c, d is not found
	// and is appended as indices 4 and 5.
	assertEquals("[a, b, b, c, c, d]", psdl.getTextures().toString());
	BlockAttributeList attrs = psdl.getBlocks().blockAt(0).getAttributes();
	// Reads as vertex and neighbour pairs: vertex 0 touching block 1, the new vertex 3 with none,
	// and vertex 2 with none.
	assertEquals("[0000, 0001, 0003, -, 0002, -]", psdl.getBlocks().blockAt(0).getPerimeter().toString());
	assertEquals(2, ((TextureAttribute) attrs.attributeAt(0)).ref.getIndex());
	assertEquals("[0, 1, 2]", refs((Attribute0030) attrs.attributeAt(1)));
	assertEquals(4, ((TextureAttribute) attrs.attributeAt(2)).ref.getIndex());
	Attribute005e facade = (Attribute005e) attrs.attributeAt(3);
	// The facade's first point is vertex 1, and its second, 10.01, is the new vertex 3.
	assertEquals("[1, 3]", refs(facade));
	assertEquals(0, facade.bottom.getIndex());
	assertEquals(1, facade.top.getIndex());
	assertEquals(1, ((Attribute0060) attrs.attributeAt(4)).height.getIndex());
	// Indented children, an odd count of nodes, still give the height defs.
	assertEquals(1, ((Attribute0048) attrs.attributeAt(5)).getFlags());

	File saved = tmp.newFile("city.psdl");
	// Saving and reopening the binary keeps all six attributes and the four welded vertices.
	psdl.write(saved, null);
	PSDLFile reopened = new PSDLFile(saved.getPath(), new Vector(), null);
	assertEquals(6, reopened.getBlocks().blockAt(0).getAttributes().size());
	assertEquals(4, reopened.getVertices().size());
    }

    @Test
    public void exportWritesLineText() throws Exception {
	PSDLFile psdl = new PSDLFile();
	psdl.getVertices().add(new Vertex3D(0, 0, 0));
	psdl.getVertices().add(new Vertex3D(1, 0, 0));
	psdl.getVertices().add(new Vertex3D(1, 0, 2.5f));
	psdl.getTextures().add(new TextureMap("road", new Vector()));
	// A TextureMap made with no arguments is written as ---notexture---.
	psdl.getTextures().add(new TextureMap());
	for (int b = 0; b < 2; b++) {
	    Block block = new Block();
	    // Block 0 names block 1 as its neighbour and block 1 names block 0. The text shows them as
	    // 2 and 1, one more than the index, and room ids likewise count from 1.
	    block.addVertex(new PerimeterVertex((char) 0, (char) (1 - b)));
	    // No neighbour, 0xffff, is written as 0.
	    block.addVertex(new PerimeterVertex((char) 2, (char) 0xffff));
	    TextureAttribute texture = new TextureAttribute();
	    texture.ref = new TextureMapRef(b, psdl.getTextures());
	    block.addAttribute(texture);
	    Attribute0030 fan = new Attribute0030();
	    for (int i = 0; i < 3; i++)
		fan.vertexrefs.add(new VertexRef((char) i));
	    block.addAttribute(fan);
	    psdl.getBlocks().add(block);
	}
	File out = tmp.newFile("city.txt");
	new PSDLML(psdl).write(out.getPath());
	String room = "type 1\ntex %d\n0 1 2 \nperimeter 2\n    0 %d\n    2 0\n";
	assertEquals("v 0.0 0.0 0.0\nv 1.0 0.0 0.0\nv 1.0 0.0 2.5\n\ntd road\ntd ---notexture---\n"
		     + "\nrooms 1 1 1\n\nroom 1\nid 1\n" + String.format(room, 0, 2)
		     + "\nroom 2\nid 2\n" + String.format(room, 1, 1),
		     new String(Files.readAllBytes(out.toPath())));
    }
}
