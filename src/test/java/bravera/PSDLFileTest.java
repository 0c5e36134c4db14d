/*
 * Exercises PSDLFile reading and writing on a small city built in memory. Writing, reading and
 * writing again must give identical bytes. Appending a file shifts its vertex, height, texture,
 * block and road indices by the first file's counts. An MC-style PSD1 file can also be appended. A
 * write error names its block and attribute, and a file that is not PSDL is refused with a
 * message.
 */
package bravera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PSDLFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Two blocks over four vertices: a textured fan and a roof, one road through block 1. */
    static PSDLFile city() {
	PSDLFile psdl = new PSDLFile();
	// Vertex i is (i, 0, i*i), so the last is (3, 0, 9), the maximum given to the dimensions
	// below.
	for (int i = 0; i < 4; i++)
	    psdl.getVertices().add(new Vertex3D(i, 0, i * i));
	psdl.getHeights().add(new Height(5));
	psdl.getTextures().add(new TextureMap("road", new Vector()));
	psdl.getTextures().add(new TextureMap("grass", new Vector()));
	for (int b = 0; b < 2; b++) {
	    Block block = new Block();
	    for (int i = 0; i < 4; i++)
		block.addVertex(new PerimeterVertex((char) i, (char) (i == 0 ? 1 - b : 0xFFFF)));
	    TextureAttribute texture = new TextureAttribute();
	    texture.ref = new TextureMapRef(b, psdl.getTextures());
	    block.addAttribute(texture);
	    if (b == 0) {
		Attribute0028 roadFan = new Attribute0028();
		Attribute0040 strip = new Attribute0040();
		// The first three of fifteen refs go to the road fan and the other twelve to the strip,
		// each naming vertex i % 4. The strip's ref 11 comes from i = 14 and so names vertex 2.
		for (int i = 0; i < 15; i++)
		    (i < 3 ? roadFan : strip).vertexrefs.add(new VertexRef((char) (i % 4)));
		Attribute005e facade = new Attribute005e();
		facade.vertexrefs.add(new VertexRef((char) 1));
		facade.vertexrefs.add(new VertexRef((char) 2));
		facade.bottom = new HeightRef((char) 0);
		facade.top = new HeightRef((char) 0);
		block.addAttribute(roadFan);
		block.addAttribute(strip);
		block.addAttribute(facade);
	    }
	    // Block 0 ends with a 0030 holding four refs, and block 1 with a 0062 holding three refs
	    // and a height. The cast below shows that a 0062 is an Attribute0060.
	    VertexListAttribute fan = b == 0 ? new Attribute0030() : new Attribute0062();
	    for (int i = 0; i < (b == 0 ? 4 : 3); i++)
		fan.vertexrefs.add(new VertexRef((char) i));
	    if (b == 1)
		((Attribute0060) fan).height = new HeightRef((char) 0);
	    fan.setLast(true);
	    block.addAttribute(fan);
	    psdl.getBlocks().add(block);
	}
	Road road = new Road();
	road.addForwardLane(new Float(2.5f));
	for (int i = 0; i < 4; i++) {
	    road.addStartVertex(new VertexRef((char) i));
	    road.addEndVertex(new VertexRef((char) (3 - i)));
	}
	road.addBlockRef(new BlockRef((char) 1));
	psdl.getRoads().add(road);
	psdl.getDimensions().setMax(new Vertex3D(3, 0, 9));
	return psdl;
    }

    File write(PSDLFile psdl, String name) throws Exception {
	File file = tmp.newFile(name);
	psdl.write(file, null);
	return file;
    }

    @Test
    public void openSaveRoundTrip() throws Exception {
	File first = write(city(), "a.psdl");
	PSDLFile read = new PSDLFile(first.getPath(), new Vector(), null);
	assertEquals(2, read.getBlocks().size());
	// Attributes keep the order they were added in, texture first. So block 1's 0062 is at 1,
	// block 0's road fan at 1 and its 0030 at 4.
	assertTrue(read.getBlocks().blockAt(1).getAttributes().attributeAt(1) instanceof Attribute0062);
	assertTrue(read.getBlocks().blockAt(0).getAttributes().attributeAt(1) instanceof Attribute0028);
	assertTrue(read.getBlocks().blockAt(0).getAttributes().attributeAt(4) instanceof Attribute0030);
	assertEquals("road", read.getTextures().textureAt(0).getName());
	File second = write(read, "b.psdl");
	// Rewriting what was read must reproduce the first file byte for byte.
	assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(second.toPath()));
    }

    @Test
    public void appendShiftsTheSecondFilesIndices() throws Exception {
	File file = write(city(), "a.psdl");
	PSDLFile psdl = new PSDLFile(file.getPath(), new Vector(), null);
	psdl.append(file.getPath(), new Vector());
	assertEquals(8, psdl.getVertices().size());
	assertEquals(4, psdl.getBlocks().size());
	// Block 3 is the appended copy of block 1. The first file has 4 vertices, 2 blocks, 2 textures
	// and 1 height, so vertex 0 becomes 4, connecting block 0 becomes 2, texture 1 becomes 3 and
	// height 0 becomes 1.
	Block block = psdl.getBlocks().blockAt(3);
	assertEquals(4, block.getPerimeter().perimeterAt(0).getIndex());
	assertEquals(2, block.getPerimeter().perimeterAt(0).getConnectingBlock());
	assertEquals(0xFFFF, block.getPerimeter().perimeterAt(1).getConnectingBlock());
	assertEquals(3, ((TextureAttribute) block.getAttributes().attributeAt(0)).ref.getIndex());
	Attribute0060 roof = (Attribute0060) block.getAttributes().attributeAt(1);
	assertEquals(6, roof.vertexrefs.referenceAt(2).getIndex());
	assertEquals(1, roof.height.getIndex());
	BlockAttributeList attributes = psdl.getBlocks().blockAt(2).getAttributes();
	// The strip's ref 11 named vertex 2 and now names 6. Its texture map index is 2, the appended
	// file's texture 0 shifted by the first file's two textures.
	assertEquals(6, ((Attribute0040) attributes.attributeAt(2)).vertexrefs.referenceAt(11).getIndex());
	assertEquals(2, ((Attribute0040) attributes.attributeAt(2)).getTextureMap().getIndex());
	assertEquals(6, ((Attribute005e) attributes.attributeAt(3)).vertexrefs.referenceAt(1).getIndex());
	assertEquals(1, ((Attribute005e) attributes.attributeAt(3)).top.getIndex());
	Road road = psdl.getRoads().roadAt(1);
	assertEquals(4, road.getStartVertex(0).getIndex());
	assertEquals(3, road.getBlockRef(0).getIndex());
    }

    /** An MC (PSD1) file appended to a city: its extra sections are read for its own blocks alone. */
    @Test
    public void appendedMCFileKeepsItsDimensionsAndRoads() throws Exception {
	PSDLFile city = city();
	java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
	out.write("PSD1".getBytes());
	ULong.write(city.getTargetSize(), out);
	city.writeVertices(out);
	city.writeHeights(out);
	ULong.write(3, out);
	for (String name : new String[] {"road", "grass"}) {
	    out.write(name.length() + 1);
	    out.write(name.getBytes());
	    out.write(new byte[2]); // the terminating 0, then the byte MC adds
	}
	city.writeBlocks(out);
	// Per block 28 bytes of MC dimensions and 2 unknown bytes, then 702; 4 after the dimensions.
	out.write(new byte[30 * 2 + 702]);
	city.writeDimensions(out);
	out.write(new byte[4]);
	city.writeRoads(out);
	File mc = tmp.newFile("mc.psdl");
	Files.write(mc.toPath(), out.toByteArray());

	PSDLFile psdl = new PSDLFile(write(city, "a.psdl").getPath(), new Vector(), null);
	psdl.append(mc.getPath(), new Vector());
	// Each file brings two blocks and one road. The appended road's block ref 1 moves to 3, past
	// the first file's two blocks, and the dimensions still reach z 9.
	assertEquals(4, psdl.getBlocks().size());
	assertEquals(9, psdl.getDimensions().getMax().z, 0);
	assertEquals(2, psdl.getRoads().size());
	assertEquals(3, psdl.getRoads().roadAt(1).getBlockRef(0).getIndex());
    }

    @Test
    public void writeErrorNamesBlockAndAttribute() throws Exception {
	PSDLFile psdl = city();
	Attribute0000 strip = new Attribute0000();
	strip.vertexrefs.add(new VertexRef((char) 0));
	psdl.getBlocks().blockAt(1).addAttribute(strip);
	try {
	    write(psdl, "bad.psdl");
	    fail();
	} catch (PSDLWriteException e) {
	    // The 0000 with a single ref is block 1's third attribute, after its texture and its 0062,
	    // so the message names attribute 2.
	    assertEquals("Block 1, attribute 2: Attribute 0x0000 requires at least 8 vertices",
			 e.getMessage());
	}
    }

    @Test
    public void aFileThatIsNotPSDLIsRefused() throws Exception {
	File file = tmp.newFile("text.psdl");
	Files.write(file.toPath(), "just some text".getBytes());
	try {
	    new PSDLFile(file.getPath(), new Vector(), null);
	    fail();
	} catch (Exception e) {
	    assertEquals("Not a PSDL file.", e.getMessage());
	}
    }
}
