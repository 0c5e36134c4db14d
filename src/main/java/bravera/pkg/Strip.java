package bravera.pkg;

import java.io.IOException;
import java.io.InputStream;

import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3f;

import bravera.CFloat;
import bravera.UShort;

/**
 * One strip of a PKG model section: its own vertices and the indices into them. nVerticesPerFace
 * is the primitive type, 3 for a triangle list and 4 for a triangle strip.
 */
public class Strip {
    public final static int FVF_NORMAL = 0x010;
    public final static int FVF_DIFFUSE = 0x040;
    public final static int FVF_SPECULAR = 0x080;
    public final static int FVF_TEXCOORD = 0x100;

    public int nVerticesPerFace;
    // Unsigned 16-bit values, flag bits included.
    public int[] index;
    // Normals and texture coordinates are zero when the vertex format has none.
    public Point3f[] coordinate;
    public Vector3f[] normal;
    public TexCoord2f[] texCoord;

    /**
     * compact is the section's 0x0100 layout, where the primitive type and the counts are 16 bits
     * instead of 32.
     */
    public Strip(PKG pkg, InputStream stream, long fvf, boolean compact)
	throws IOException {
	nVerticesPerFace = (int)Model.readCount(stream, compact);

	int nVertices = (int)Model.readCount(stream, compact);
	coordinate = new Point3f[nVertices];
	normal = new Vector3f[nVertices];
	texCoord = new TexCoord2f[nVertices];
	for (int i = 0; i < nVertices; i ++) {
	    Point3f p = new Point3f(CFloat.parseCFloat(stream),
				    CFloat.parseCFloat(stream),
				    CFloat.parseCFloat(stream));
	    coordinate[i] = p;
	    normal[i] = new Vector3f();
	    texCoord[i] = new TexCoord2f();
	    if ((fvf & FVF_NORMAL) != 0)
		normal[i].set(CFloat.parseCFloat(stream),
			      CFloat.parseCFloat(stream),
			      CFloat.parseCFloat(stream));
	    if ((fvf & FVF_DIFFUSE) != 0)
		stream.skip(4);
	    if ((fvf & FVF_SPECULAR) != 0)
		stream.skip(4);
	    if ((fvf & FVF_TEXCOORD) != 0) {
		texCoord[i].x = CFloat.parseCFloat(stream);
		// v runs from the top in the file.
		texCoord[i].y = 1 - CFloat.parseCFloat(stream);
	    }

	    if (p.x < pkg.minX) pkg.minX = p.x;
	    if (p.x > pkg.maxX) pkg.maxX = p.x;
	    if (p.y < pkg.minY) pkg.minY = p.y;
	    if (p.y > pkg.maxY) pkg.maxY = p.y;
	    if (p.z < pkg.minZ) pkg.minZ = p.z;
	    if (p.z > pkg.maxZ) pkg.maxZ = p.z;
	}

	int nIndices = (int)Model.readCount(stream, compact);
	index = new int[nIndices];
	for (int i = 0; i < nIndices; i ++)
	    index[i] = UShort.parseUShort(stream).getCharValue();
    }
}
