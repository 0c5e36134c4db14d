/*
 * Assembles a PKG3 file from FILE entries for a high and a low LOD, the shaders and an offset. It
 * loads the file through PKG, checks bounds, LODs, paint jobs and offset, then renders both LODs.
 * The writers all append to out; take hands over the finished payload and starts a fresh buffer,
 * so each entry is built on its own and framed by entry. The last step counts open descriptors to
 * show that a load closes its file.
 */
package bravera.pkg;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.media.j3d.IndexedGeometryArray;
import javax.media.j3d.IndexedTriangleArray;
import javax.media.j3d.IndexedTriangleStripArray;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.SharedGroup;
import javax.vecmath.Color3f;
import javax.vecmath.TexCoord2f;

import org.junit.Test;

import bravera.CFloat;
import bravera.TextureStore;
import bravera.ULong;
import bravera.UShort;

public class PKGTest {
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    void u32(long v) throws Exception { ULong.write(v, out); }
    void f(float... v) throws Exception { for (float x : v) CFloat.write(x, out); }
    /**
     * A length byte counting the terminator, then the bytes, then a zero: "wall" is 5, w, a, l, l,
     * 0.
     */
    void str(String s) { out.write(s.length()+1); out.writeBytes(s.getBytes()); out.write(0); }
    /**
     * An entry is "FILE", its name, the payload size as 32 bits, then the payload.
     */
    void entry(String name, ByteArrayOutputStream payload) throws Exception {
	out.writeBytes("FILE".getBytes()); str(name); u32(payload.size()); out.writeBytes(payload.toByteArray());
    }
    // A strip of vertices {x,y,z,u,v} with normal (0,1,0), as FVF 0x112 (or 0x012 without u,v).
    void strip(int type, float[][] vertices, boolean uv, int... index) throws Exception {
	// Each vertex is position and normal, plus u and v when uv is set; indices are 16-bit.
	u32(type); u32(vertices.length);
	for (float[] v : vertices) { f(v[0], v[1], v[2], 0, 1, 0); if (uv) f(v[3], v[4]); }
	u32(index.length);
	for (int i : index) UShort.write((char)i, out);
    }
    void shader(String texture, float r) throws Exception {
	// Texture name, then four RGBA colours whose first has red r, then one float.
	str(texture); f(r, 0.5f, 0.25f, 1); f(0.1f, 0.1f, 0.1f, 1); f(0, 0, 0, 1); f(0, 0, 0, 1); f(10);
    }
    ByteArrayOutputStream take() { ByteArrayOutputStream b = out; out = new ByteArrayOutputStream(); return b; }

    @Test
    public void readsAndRendersPKG3() throws Exception {
	// High LOD: a textured 4-vertex clockwise triangle strip and an untextured triangle list.
	u32(2); u32(7); u32(7); u32(2); u32(0x112);
	// The last field picks the shader within the paint job: 0 here for the textured strip, and 1
	// for the triangle list.
	UShort.write((char)1, out); UShort.write((char)0, out); u32(0);
	strip(4, new float[][] { { -1, 0, 0, 0, 0 }, { 1, 0, 0, 1, 0 }, { -1, 2, 0, 0, 1 }, { 1, 2, 0.5f, 1, 1 } },
	      true, 0x4000|0, 1, 2, 3|0x8000);
	UShort.write((char)1, out); UShort.write((char)0, out); u32(1);
	strip(3, new float[][] { { 0, 0, -3, 0, 0 }, { 2, 0, -3, 0, 0 }, { 0, 1, -3, 0, 0 } }, true, 0, 1, 2);
	ByteArrayOutputStream high = take();
	// Low LOD: one untextured triangle without texture coordinates.
	u32(1); u32(3); u32(3); u32(1); u32(0x012);
	UShort.write((char)1, out); UShort.write((char)0, out); u32(1);
	strip(3, new float[][] { { -4, 0, 0 }, { 0, 3, 0 }, { 0, 0, 1 } }, false, 0, 1, 2);
	ByteArrayOutputStream low = take();
	// Float shaders, 2 paint jobs of 2 shaders: textured, then untextured.
	u32(2); u32(2);
	shader("wall", 0.2f); shader("", 0.4f); shader("wall2", 0.6f); shader("", 0.8f);
	ByteArrayOutputStream shaders = take();
	f(1, 2, 3);
	ByteArrayOutputStream offset = take();

	out.writeBytes("PKG3".getBytes());
	entry("boxH", high); entry("boxL", low); entry("shaders", shaders); entry("offset", offset);
	File dir = new File(System.getProperty("java.io.tmpdir"), "pkgtest"+System.nanoTime());
	dir.mkdir();
	FileOutputStream file = new FileOutputStream(new File(dir, "box.pkg"));
	out.writeTo(file);
	file.close();
	Vector path = new Vector();
	path.add(dir.getPath());

	PKG pkg = new PKG("box", path);
	// Bounds span both LODs. x reaches -4 and y reaches 3 only in the low LOD, while z -3 and x 2
	// come from the high LOD's triangle list.
	assertEquals(-4, pkg.getMinX(), 0); assertEquals(2, pkg.getMaxX(), 0);
	assertEquals(0, pkg.getMinY(), 0); assertEquals(3, pkg.getMaxY(), 0);
	assertEquals(-3, pkg.getMinZ(), 0); assertEquals(1, pkg.getMaxZ(), 0);
	assertTrue(pkg.hasLOD(PKG.LOD_H) && pkg.hasLOD(PKG.LOD_L));
	assertFalse(pkg.hasLOD(PKG.LOD_M) || pkg.hasLOD(PKG.LOD_VL));
	assertEquals(2, pkg.countPaintJobs());
	assertEquals(2, pkg.offset.y, 0);

	// Paint job 1 picks the shader "wall2" and the untextured one after it, with red 0.6 and 0.8.
	SharedGroup group = pkg.render(PKG.LOD_H, 1, new TextureStore(), path);
	assertEquals(2, group.numChildren());
	Shape3D textured = (Shape3D)group.getChild(0);
	IndexedTriangleStripArray strip = (IndexedTriangleStripArray)textured.getGeometry();
	int[] indices = new int[4];
	strip.getCoordinateIndices(0, indices);
	// The clockwise strip comes back with each pair swapped, 0, 1, 2, 3 becoming 1, 0, 3, 2, and
	// without the 0x4000 and 0x8000 bits.
	assertArrayEquals(new int[] { 1, 0, 3, 2 }, indices);
	TexCoord2f uv = new TexCoord2f();
	// Texture coordinate 2 belongs to the vertex with v 1; rendering stores 1 - v.
	strip.getTextureCoordinate(0, 2, uv);
	assertEquals(0, uv.y, 0); // v = 1 in the file
	assertNotNull(textured.getAppearance().getTexture());
	assertColour(0.6f, textured.getAppearance().getMaterial());

	Shape3D plain = (Shape3D)group.getChild(1);
	assertTrue(plain.getGeometry() instanceof IndexedTriangleArray);
	// The untextured shader leaves texture coordinates out of the geometry even though the
	// vertices carry them.
	assertEquals(0, ((IndexedGeometryArray)plain.getGeometry()).getVertexFormat()
		     & IndexedGeometryArray.TEXTURE_COORDINATE_2);
	assertNull(plain.getAppearance().getTexture());
	assertColour(0.8f, plain.getAppearance().getMaterial());

	assertEquals(1, pkg.render(PKG.LOD_L, 0, new TextureStore(), path).numChildren());

	// A load leaves no file open.
	int open = new File("/proc/self/fd").list().length;
	new PKG("box", path);
	assertEquals(open, new File("/proc/self/fd").list().length);
    }

    /**
     * Only the diffuse red is compared, within 1e-6.
     */
    void assertColour(float red, Material material) {
	Color3f c = new Color3f();
	material.getDiffuseColor(c);
	assertEquals(red, c.x, 1e-6);
    }
}
