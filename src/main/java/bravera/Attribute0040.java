/*
 * Model of a divided road strip attribute that converts between the binary stream and editable
 * fields. Only id 0x40 stores a section count; other ids rely on the nSections value already held.
 * After the count come a byte packing the type (low two bits) with the flag bits, a one-based
 * texture byte, a 16-bit height in 1/256 units, and six vertex refs per section. read, write and
 * getLength all branch on the id in the same way.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Attribute0040 extends RoadAttribute
{
	public static final int TYPE_INVISIBLE = 0;
	public static final int TYPE_FLAT = 1;
	public static final int TYPE_FLATELEVATED = 2;
	public static final int TYPE_WEDGE = 3;
	
	public static final int UNKNOWN0 = 0x04;
	public static final int UNKNOWN1 = 0x08;
	public static final int UNKNOWN2 = 0x10;
	public static final int UNKNOWN3 = 0x20;
	public static final int CLOSE_START = 0x40;
	public static final int CLOSE_END = 0x80;
	
	TextureMapRef tRef = new TextureMapRef((char)0);
	int type;
	int flags;
	char height;
	
	public Attribute0040() {
		id = 0x40;
	}
	
	public int nSections() {
		// Derived from the list rather than the stored count, so 18 refs give 3 sections; write
		// uses this value for id 0x40.
		return vertexrefs.size() / 6;
	}
	
	public long read(InputStream in, long position) throws IOException {
		long size = 0;
		
		if (id == 0x40) {
			nSections = UShort.parseUShort(in).getCharValue();
			size += 1;
		}
		// The low two bits are split off into type and cleared from flags, so write can rebuild
		// the byte as flags | type.
		flags = in.read();
		type = flags & 0x03;
		flags &= ~0x03;
		
		// The stream holds the texture index plus one, so a stored byte of 5 becomes index 4;
		// write adds the one back.
		tRef = new TextureMapRef(in.read() - 1, Config.getTextureList());
		height = UShort.parseUShort(in).getCharValue();
		
		readVertexRefs(in, nSections * 6);
		
		// The size is in 16-bit units: the flag and texture bytes plus the height make 2, and each
		// vertex ref counts as one, so 12 refs with id 0x40 return 15.
		size += 2 + vertexrefs.size();
		return size;
	}
	
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		if (id == 0x40) {
			// At least two sections are required, so 12 refs pass and 6 or 14 refs throw.
			if (vertexrefs.size() < 12) {
				throw new PSDLWriteException("Attribute 0x0040 requires at least 12 vertices");
			} else if (vertexrefs.size() % 6 != 0) {
				throw new PSDLWriteException("Attribute 0x0040 requires a multiple of 6 vertices");
			}
		} else if (vertexrefs.size() != nSections * 6) {
			throw new PSDLWriteException("Attribute 0x" + Integer.toHexString(id) + " requires " + (nSections * 6) + " vertices");
		}
		
		writeID(out);
		
		if (id == 0x40) {
			UShort.write((char)nSections(), out);
		}
		out.write(flags | type);
		out.write(tRef.getIndex() + 1);
		UShort.write(height, out);

		writeVertexRefs(out);
	}
    
	public String toHexString() {
		return "";
	}
	
	public long getLength() {
		long size = 0;
		if (id == 0x40) {
			// Applies the same checks as write, but returns 0 instead of throwing; 4 covers the
			// id, count, flag/texture word and height, and 3 drops the count.
			if ((vertexrefs.size() < 12) || (vertexrefs.size() % 6 != 0)) {
				return 0;
			}
			size = 4 + vertexrefs.size();
		} else {
			if (vertexrefs.size() != nSections * 6) {
				return 0;
			}
			size = 3 + vertexrefs.size();
		}
		
		return size;
	}
	
	public String toString() {
		String str = UShort.toHexString(id) + " divided road strip";
		if (id != 0x40) {
			str += " (" + (int)nSections + " cross sections)";
		}
		
		return str;
	}
	
	public void addOffsets(int vOff, int hOff, int tOff, int bOff) {
		// The vertex refs shift by the vertex offset and the texture index by the texture offset.
		super.addOffsets(vOff, hOff, tOff, bOff);
		tRef.setIndex((char)(tOff + tRef.getIndex()));
	}

	public TextureMapRef getTextureMap() {
		return tRef;
	}
	
	public void setTextureMap(TextureMapRef r) {
		tRef = r;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int t) {
		type = t;
	}
	
	public int getFlags() {
		return flags;
	}
	
	public void setFlags(int f) {
		flags = f;
	}
	
	public boolean getFlag(int flag) {
		return (flags & flag) != 0;
	}
	
	public void setFlag(int flag, boolean b) {
		if (b) {
			flags |= flag;
		} else {
			flags &= ~flag;
		}
	}
	
	public float getHeight() {
		// Height is fixed point in 1/256 units, so a stored 384 reads as 1.5.
		return ((float)height / 256);
	}
	
	public void setHeight(float f) {
		// Adding 0.5 rounds to the nearest unit, so 1.502 gives 385 rather than 384.
		height = (char)(int)(256 * f + 0.5);
	}
}
