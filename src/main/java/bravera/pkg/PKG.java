/*
 * Loads a model package file found along a search path and turns its contents into cached Java 3D
 * groups. The constructor opens the first "<dir>/<name>.pkg" that exists, checks the magic, then
 * calls readPKGFile until the stream ends. Each entry becomes a level-of-detail model sorted by
 * name suffix, the shader set, or an offset. render picks the models for a level of detail and
 * paint job, builds triangle geometry from their strips, and caches the SharedGroup it returns.
 */
package bravera.pkg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.IndexedGeometryArray;
import javax.media.j3d.IndexedTriangleArray;
import javax.media.j3d.IndexedTriangleStripArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.SharedGroup;
import javax.swing.JOptionPane;

import bravera.Config;
import bravera.TextureStore;
import bravera.ULong;

public class PKG {
    public final static int LOD_VL = 0;
    public final static int LOD_L = 1;
    public final static int LOD_M = 2;
    public final static int LOD_H = 3;
    public final static int LOD_NUMBER_OF = 4;
    public final static String[] lodNames = { "VL", "L", "M", "H" };

    public static String getLODName(int lod) { return lodNames[lod]; }
    /**
     * Linear search over lodNames: "M" returns 2, and an unmatched or null name returns -1.
     */
    public static int getLODByName(String lod) {
	int i = 0;
	while (i < lodNames.length && !lodNames[i].equals(lod))
	    i ++;
	if (i < lodNames.length)
	    return i;
	return -1;
    }

    protected String   fileName;
    /**
     * True for PKG3 files, whose entries carry a length after the name; PKG2 entries have none.
     */
    protected boolean    hasLength;

    /**
     * One table per LOD, keyed by the upper-cased entry name; a duplicate name replaces the
     * earlier model.
     */
    protected Hashtable[] model;
    protected ShaderSet shaderSet;
    protected Offset     offset;

    /**
     * The box starts inverted (min above max) until the setters store real values.
     */
    protected float minX;
    protected float maxX;
    protected float minY;
    protected float maxY;
    protected float minZ;
    protected float maxZ;

    // Indexed by LOD, then paint job.
    SharedGroup rendered[][];

    public PKG(String file, Vector searchPath)
	throws Exception {
	model = new Hashtable[LOD_NUMBER_OF];
	model[LOD_VL] = new Hashtable();
	model[LOD_L] = new Hashtable();
	model[LOD_M] = new Hashtable();
	model[LOD_H] = new Hashtable();

	minX = Float.MAX_VALUE;
	maxX = -Float.MAX_VALUE;
	minY = Float.MAX_VALUE;
	maxY = -Float.MAX_VALUE;
	minZ = Float.MAX_VALUE;
	maxZ = -Float.MAX_VALUE;

	FileInputStream stream = null;
	try {
	    // Open the file.
	    File pkg = null;
	    boolean opened = false;
	    int i = 0;

	    // Directories are tried in order and the first existing file wins; an empty search path
	    // ends in FileNotFoundException.
	    while (!opened && i < searchPath.size()) {
		String pathname = searchPath.elementAt(i).toString()+'/'+file+".pkg";
		File p = new File(pathname);
		if (p.exists()) {
		    pkg = p;
		    opened = true;
		}
		i ++;
	    }
	    if (pkg == null)
		throw new FileNotFoundException(file+".pkg");
	    stream = new FileInputStream(pkg);
	    fileName = file;

	    // Check magic.
	    byte[] magic = new byte[4];
	    stream.read(magic);
	    String sMagic = new String(magic);
	    if ("PKG2".equals(sMagic))
		hasLength = false;
	    else if ("PKG3".equals(sMagic))
		hasLength = true;
	    else
		throw new Exception("Not a known PKG file.");

	    // Read internal files.
	    boolean eof = false;
	    // readPKGFile returns false only when a full four-byte tag can't be read, so this loop
	    // runs to end of file. The file needs a SHADERS entry, because the allocation after this
	    // loop calls nPaintJobs on shaderSet.
	    while (!eof) {
		eof = !readPKGFile(stream);
	    }
 
	    // Alloc rendered nodes.
	    rendered = new SharedGroup[LOD_NUMBER_OF][shaderSet.nPaintJobs()];
	} catch (Exception e) {
	    throw e;
	} finally {
	    if (stream != null) stream.close();
	}
    }

    public String getFileName() { return fileName; }

    public float getMinX() { return minX; }
    public void setMinX(float minX) { this.minX = minX; }
    public float getMaxX() { return maxX; }
    public void setMaxX(float maxX) { this.maxX = maxX; }
    public float getMinY() { return minY; }
    public void setMinY(float minY) { this.minY = minY; }
    public float getMaxY() { return maxY; }
    public void setMaxY(float maxY) { this.maxY = maxY; }
    public float getMinZ() { return minZ; }
    public void setMinZ(float minZ) { this.minZ = minZ; }
    public float getMaxZ() { return maxZ; }
    public void setMaxZ(float maxZ) { this.maxZ = maxZ; }

    public SharedGroup render(int lod, int paintJob,
			      TextureStore textureStore,
			      Vector searchPath)
	throws Exception {
	// Sanity check.
	if (paintJob >= shaderSet.paintJobs) {
	    // A paint job beyond the shader set's count is reported in a dialog and replaced by paint
	    // job 0.
	    JOptionPane.showMessageDialog
		(null, "Unavailable paint job on PKG requested for "+
		 fileName+". ("+paintJob+")", "PKG",
		 JOptionPane.INFORMATION_MESSAGE);
	    paintJob = 0;
	}

	// A group is built at most once per LOD and paint job, and it is cached before it is filled.
	SharedGroup bg = rendered[lod][paintJob];
    
	if (bg == null) {
	    bg = new SharedGroup();
	    rendered[lod][paintJob] = bg;

	    int usedLOD;
	    // Find a model.
	    Model model = null;
	    usedLOD = lod;
	    // Falls back to lower LODs until one has a model: asking for H (3) when only M and VL
	    // exist tries 3, then uses 2. If no LOD down to VL has models, the empty group is returned
	    // and stays cached.
	    while (model == null) {
		if (this.model[usedLOD].size() != 0)
		    model = (Model)(this.model[usedLOD].elements().nextElement());
		else
		    usedLOD --;
		if (usedLOD < 0)
		    return bg;
	    }

	    // Traverse hierarchy.
	    Enumeration enumeration = this.model[usedLOD].elements();
	    // The model found above only proves this LOD is non-empty; every model in it is drawn.
	    while (enumeration.hasMoreElements()) {
		model = (Model)(enumeration.nextElement());
		for (int isect = 0; isect < model.sections.length; isect ++) {
		    Section section = model.sections[isect];
		    // The shader is used only to decide whether texture coordinates are needed.
		    Shader shader = shaderSet.getShader(section.shaderOffset,
							paintJob);
		    for (int istrip = 0; istrip < section.strips.length;
			 istrip ++) {
			Strip strip = section.strips[istrip];

			// Create triangles.
			IndexedGeometryArray geometry = null;

			// Find the relevant indices (numbered faces).
			int[] indices = new int[strip.index.length];
			int ncount = 0;
			int face = 0;
			boolean cw = false;
			// The low 14 bits are the vertex index, 0x8000 ends a strip (counted in ncount,
			// resetting face and cw), and 0x4000 turns on swapping from the next entry. With cw
			// on, each even face position swaps with the previous entry: raw 5 (0x4000 set), 6, 7,
			// 8 becomes 6, 5, 8, 7.
			for (int idx = 0; idx < indices.length; idx ++) {
			    indices[idx] = strip.index[idx] & 0x3FFF;
			    face ++;
			    if (cw && face % 2 == 0) {
				// Swap odd indices for TriangleStrip.
				int tmp = indices[idx-1];
				indices[idx-1] = indices[idx];
				indices[idx] = tmp;
			    }
			    if ((strip.index[idx] & 0x8000) != 0) {
				ncount ++;
				face = 0;
				cw = false;
			    }
			    if ((strip.index[idx] & 0x4000) != 0)
				cw = true;
			}

			// Check the number of vertices per face.
			if (strip.nVerticesPerFace == 3) {
			    if (shader.isTextured()) {
				// TriangleArray.
				int[] texCoordSetMap = { 0 };
				geometry = new IndexedTriangleArray
				    (strip.coordinate.length,
				     GeometryArray.COORDINATES|
				     GeometryArray.NORMALS|
				     GeometryArray.TEXTURE_COORDINATE_2,
				     1,
				     texCoordSetMap,
				     indices.length);
				geometry.setTextureCoordinates(0, 0,
							       strip.texCoord);
				geometry.setTextureCoordinateIndices
				    (0, 0, indices);
			    }
			    else {
				// TriangleArray.
				geometry = new IndexedTriangleArray
				    (strip.coordinate.length,
				     GeometryArray.COORDINATES|
				     GeometryArray.NORMALS,
				     indices.length);
			    }
			}
			else if (strip.nVerticesPerFace == 4) {
			    // Compute strip counts.
			    int[] counts = new int[ncount];
			    int ic = 0;
			    // Counts entries per strip and moves to the next strip after each 0x8000 entry:
			    // seven entries flagged on the third and seventh give counts 3 and 4. The last
			    // entry must carry the flag, otherwise ic reaches ncount and counts[ic] throws.
			    for (int i = 0; i < strip.index.length; i ++) {
				counts[ic] ++;
				if ((strip.index[i] & 0x8000) != 0)
				    ic ++;
				
			    }
			    if (shader.isTextured()) {
				// TriangleStripArray.
				int[] texCoordSetMap = { 0 };
				geometry = new IndexedTriangleStripArray
				    (strip.coordinate.length,
				     GeometryArray.COORDINATES|
				     GeometryArray.NORMALS|
				     GeometryArray.TEXTURE_COORDINATE_2,
				     1,
				     texCoordSetMap,
				     indices.length,
				     counts);
				geometry.setTextureCoordinates(0, 0,
							       strip.texCoord);
				geometry.setTextureCoordinateIndices
				    (0, 0, indices);
			    }
			    else {
				// TriangleStripArray.
				geometry = new IndexedTriangleStripArray
				    (strip.coordinate.length,
				     GeometryArray.COORDINATES|
				     GeometryArray.NORMALS,
				     indices.length,
				     counts);
			    }
			}

			// Any other face size leaves geometry null, and the strip is skipped.
			if (geometry == null) {
			    Config.debug("Ignored strip, unknown type.\n");
			    continue;
			}

			// Normals and texture coordinates share the coordinate indices, so one index selects a
			// position and its normal.
			geometry.setCoordinates(0, strip.coordinate);
			geometry.setNormals(0, strip.normal);
			geometry.setCoordinateIndices(0, indices);
			geometry.setNormalIndices(0, indices);


			Shape3D shape = new Shape3D(geometry);
			shape.setAppearance
			    (shaderSet.getAppearance(section.shaderOffset,
						     paintJob,
						     textureStore,
						     searchPath)
			     );
			bg.addChild(shape);
		    }
		}
	    }
	}

	return bg;
    }

    /**
     * Reads one entry: a "FILE" tag, a name, a length in PKG3, then a body parsed by the class the
     * name selects. It returns false when no full tag remains, and any other tag throws.
     */
    protected boolean readPKGFile(InputStream stream)
	throws Exception {
	byte[] id = new byte[4];
	if (stream.read(id) != 4)
	    return false;
	String sID = new String(id);
	if (!("FILE".equals(sID)))
	    throw new Exception("Expected \"FILE\".");

	String pkgFile = readString(stream);
	Config.debug("Reading file \""+pkgFile+"\"\n");
	long length = 0;
	if (hasLength)
	    length = ULong.parseULong(stream);
	
	pkgFile = pkgFile.toUpperCase();
	// VL is tested before L because a VL name also ends in L: "BODY_VL" goes to VL and "BODY_L"
	// goes to L.
	if (pkgFile.endsWith("VL"))
	    model[LOD_VL].put(pkgFile, new Model(this, stream));
	else if (pkgFile.endsWith("L"))
	    model[LOD_L].put(pkgFile, new Model(this, stream));
	else if (pkgFile.endsWith("M"))
	    model[LOD_M].put(pkgFile, new Model(this, stream));
	else if (pkgFile.endsWith("H"))
	    model[LOD_H].put(pkgFile, new Model(this, stream));
	else if ("SHADERS".equals(pkgFile))
	    shaderSet = new ShaderSet(stream, length);
	else if ("OFFSET".equals(pkgFile))
	    offset = new Offset(stream);
	else if (hasLength)
	    stream.skip(length); // Ignore unknown file formats.

	return true;
    }

    /**
     * The first byte is the length including a zero terminator, and the terminator is consumed:
     * length 5 followed by B, O, D, Y, 0 gives "BODY".
     */
    public static String readString(InputStream stream)
	throws IOException {
	int len = stream.read();
	if (len == 0)
	    return "";
	byte[] buf = new byte[len-1];
	int i = 0, b;
	while ((i < len) && ((b = stream.read()) != 0))
	    buf[i++] = (byte)b;
	return new String(buf);
    }

    // Number of paint jobs in the shader set.
    public int countPaintJobs() {
	return shaderSet.nPaintJobs();
    }

    /**
     * Valid LODs are 0 to 3.
     */
    public boolean hasLOD(int LOD) {
	return model[LOD].size() != 0;
    }
 }
