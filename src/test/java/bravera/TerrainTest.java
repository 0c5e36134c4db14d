/*
 * Tests Terrain on a one-block city and on its helpers. The scene test lays a texture, fan,
 * texture, road and roof attribute on one block. It checks which shape each attribute yields and
 * which stored texture it wears, then turns attributes off and checks the bare outline. The other
 * tests decode a 4-bit TEX file, copy every display option through a DOM element into a fresh
 * Terrain, and run two INST components through Terrain.placement.
 */
package bravera;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TriangleFanArray;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Point3f;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Builds the terrain scene from a small city, writes and reads its options, and places INST
 * components.
 */
public class TerrainTest {

  /**
   * Builds a texture attribute pointing at the given index of the texture list.
   */
  private static TextureAttribute texture(int index, TextureList textures) {
    TextureAttribute attribute = new TextureAttribute();
    attribute.ref = new TextureMapRef(index, textures);
    return attribute;
  }

  /**
   * Adds n consecutive vertex references starting at first and returns the same attribute, so it
   * can be built inline.
   */
  private static VertexListAttribute refs(VertexListAttribute attribute, int first, int n) {
    for (int i = first; i < first + n; i++)
      attribute.vertexrefs.add(new VertexRef((char) i));
    return attribute;
  }

  @Test
  public void sceneHoldsAShapePerAttributeWithThePrecedingTexture() {
    VertexList vertices = new VertexList();
    // Vertex i sits at (i % 4, 0, i / 4), a 4 by 3 grid; vertex 6, for instance, is at (2, 0, 1).
    for (int i = 0; i < 12; i++)
      vertices.add(new Vertex3D(i % 4, 0, i / 4));
    HeightList heights = new HeightList();
    heights.add(new Height(7.5f));
    TextureList textures = new TextureList();
    textures.add(new TextureMap("grass", new Vector()));
    textures.add(new TextureMap("road", new Vector()));

    Block block = new Block();
    for (int i = 0; i < 4; i++)
      block.addVertex(new PerimeterVertex((char) i, (char) 0xffff));
    block.addAttribute(texture(0, textures));
    block.addAttribute(refs(new Attribute0030(), 0, 4));
    block.addAttribute(texture(1, textures));
    // Vertices 4 to 11, the grid's second and third rows, are the road's two sections.
    block.addAttribute(refs(new Attribute0000(), 4, 8));
    Attribute0060 roof = new Attribute0060();
    roof.height = new HeightRef((char) 0);
    // The roof uses vertices 0 to 2 raised to height 0, which is 7.5.
    block.addAttribute(refs(roof, 0, 3));
    BlockList blocks = new BlockList();
    blocks.add(block);

    Terrain terrain = new Terrain();
    terrain.createTerrain(vertices, heights, textures, blocks, null);
    Group group = (Group) terrain.scene.getChild(0);
    // Five attributes give three shapes: the two texture attributes make none and set the texture
    // of the shape that follows.
    assertEquals(3, group.numChildren());

    Shape3D fan = (Shape3D) group.getChild(0);
    assertTrue(fan.getGeometry() instanceof TriangleFanArray);
    assertSame(terrain.textureStore.get("grass"), fan.getAppearance().getTexture());

    // Two sections of four vertices: three strips (sidewalk, road, sidewalk) of four.
    Shape3D road = (Shape3D) group.getChild(1);
    TriangleStripArray strips = (TriangleStripArray) road.getGeometry();
    assertEquals(3, strips.getNumStrips());
    assertSame(terrain.textureStore.get("road"), road.getAppearance().getTexture());

    Point3f p = new Point3f();
    ((GeometryArray) ((Shape3D) group.getChild(2)).getGeometry()).getCoordinate(2, p);
    // Roof coordinate 2 is vertex 2, (2, 0, 0), with y set to the 7.5 height.
    assertEquals(new Point3f(2, 7.5f, 0), p);

    // Without attributes the block is its closed perimeter.
    terrain.setRenderBlockAttributes(false);
    terrain.redraw();
    group = (Group) terrain.scene.getChild(0);
    assertEquals(1, group.numChildren());
    // Four perimeter vertices plus the first one repeated to close the strip give five.
    assertEquals(5, ((LineStripArray) ((Shape3D) group.getChild(0)).getGeometry())
                 .getVertexCount());
  }

  /** A 4-bit TEX texture gives two pixels per byte, lowest bits first; rows are stored bottom-up. */
  @Test
  public void tex4BitBytesHoldTwoPixels() throws Exception {
    java.io.File file = java.io.File.createTempFile("grid", ".tex");
    file.deleteOnExit();
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    // Width and height 4, which the 4-bit type halves to 2 bytes a row and 2 rows.
    for (int field : new int[] {4, 4, TEX.P4_MC, 1, 0})
      UShort.write((char) field, out);
    ULong.write(0, out);
    // A 16-entry palette of four bytes each; the third byte, i * 16, is what comes back as red.
    for (int i = 0; i < 16; i++)
      out.write(new byte[] {0, 0, (byte) (i * 16), (byte) 255});
    // Taking the low nibble first, these bytes hold indices 1, 2, 3, 4, 5, 6, 7, 8.
    out.write(new byte[] {0x21, 0x43, 0x65, (byte) 0x87});
    java.nio.file.Files.write(file.toPath(), out.toByteArray());

    // Width and height -1 grab the whole image, and true asks for default RGB pixels.
    java.awt.image.PixelGrabber grabber =
      new java.awt.image.PixelGrabber(new TEX().loadImage(file.getPath()), 0, 0, -1, -1, true);
    assertTrue(grabber.grabPixels());
    assertEquals(4, grabber.getWidth());
    int[] pixels = (int[]) grabber.getPixels();
    // With two rows stored bottom-up, image row 1 holds the file's first row, indices 1 to 4, so
    // red runs 16, 32, 48, 64.
    for (int i = 0; i < 4; i++)
      assertEquals((i + 1) * 16, (pixels[4 + i] >> 16) & 0xff);
  }

  @Test
  public void optionsComeBackFromTheirElement() throws Exception {
    Terrain terrain = new Terrain();
    terrain.setDrawingMode(1);
    terrain.setColouringMode(1);
    terrain.setLightingMode(1);
    terrain.setShowBlockIndices(true);
    terrain.setRenderBlockAttributes(false);
    terrain.setShowBlockBound(true);
    terrain.setShowBound(true);
    terrain.setShowINST(true);
    terrain.setShowPathset(true);
    terrain.setShowBAI(true);
    terrain.setFont("Serif", "17");
    // getOptions builds its element in this empty document.
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

    Terrain read = new Terrain();
    read.setOptions(terrain.getOptions(doc));
    assertEquals(1, read.getDrawingMode());
    assertEquals(1, read.getColouringMode());
    assertEquals(1, read.getLightingMode());
    assertTrue(read.getShowBlockIndices());
    assertFalse(read.getRenderBlockAttributes());
    assertTrue(read.getShowBlockBound());
    assertTrue(read.getShowBound());
    assertTrue(read.getShowINST());
    assertTrue(read.getShowPathset());
    assertTrue(read.getShowBAI());
    assertEquals("Serif", read.font.getFont().getFamily());
    assertEquals(17f, read.font.getFont().getSize2D(), 0);
  }

  @Test
  public void placementTurnsScalesAndMovesEachComponentKind() {
    // Angle pi/2 and scale 2: x turns to -z, z to x; y stays.
    Transform3D t = Terrain.placement(new INSTSimpleComponent(0, 0, "a", 0, 2,
                                                              new Vertex3D(10, 1, 5)));
    Point3f p = new Point3f(1, 1, 1);
    t.transform(p);
    assertEquals(new Point3f(12, 2, 3), p);

    t = Terrain.placement(new INSTCoordinateSystemComponent(0, 0, "b",
        new Vertex3D(0, 0, 1), new Vertex3D(0, 1, 0), new Vertex3D(-1, 0, 0),
        new Vertex3D(1, 2, 3)));
    // The three vectors act as the x, y and z axes and the last as the origin: 1(0,0,1) + 2(0,1,0)
    // + 3(-1,0,0) + (1,2,3) gives (-2, 4, 4).
    p = new Point3f(1, 2, 3);
    t.transform(p);
    assertEquals(new Point3f(-2, 4, 4), p);
  }
}
