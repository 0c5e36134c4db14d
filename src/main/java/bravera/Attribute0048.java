/*
 * Model of a junction tunnel or railing attribute, read from and written to a stream of 16-bit
 * words. After a word count come the flag bits, left and right heights in 1/256 units, and a wall
 * count. These are followed by bitmask words, each unpacked into 16 Boolean entries of walls.
 * write packs walls back in the same bit order, and getLength counts the words that write emits.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class Attribute0048 extends BlockAttribute
{
	public static final int LEFT_BARRIER = 0x0001;
	public static final int RIGHT_BARRIER = 0x0002;
	public static final int WALL = 0x0004;
	public static final int FLAT_CEILING = 0x0008;
	public static final int CLOSE_START_LEFT_BARRIER = 0x0010;
	public static final int CLOSE_END_LEFT_BARRIER = 0x0020;
	public static final int CLOSE_START_RIGHT_BARRIER = 0x0040;
	public static final int CLOSE_END_RIGHT_BARRIER = 0x0080;
	public static final int SUBDIVIDED_CEILING = 0x0100;
	public static final int OFFSET_START_LEFT_BARRIER = 0x0200;
	public static final int OFFSET_END_LEFT_BARRIER = 0x0400;
	public static final int OFFSET_START_RIGHT_BARRIER = 0x0800;
	public static final int OFFSET_END_RIGHT_BARRIER = 0x1000;
	public static final int SUBDIVIDED_INNER_WALLS = 0x2000;
	public static final int THICK_BARRIERS = 0x4000;
	public static final int UNKNOWN = 0x8000;
	
	public char flags;
	public char leftHeight;
	public char rightHeight;
	public char nWalls;
	public Vector walls = new Vector();
	
	public Attribute0048() {
		id = 0x48;
	}

	public long read(InputStream in, long pos) throws IOException {
		long size = 0;
		
		char count = UShort.parseUShort(in).getCharValue();
		size += 1;
		flags = UShort.parseUShort(in).getCharValue();
		size += 1;
		leftHeight = UShort.parseUShort(in).getCharValue();
		size += 1;
		rightHeight = UShort.parseUShort(in).getCharValue();
		size += 1;
		nWalls = UShort.parseUShort(in).getCharValue();
		size += 1;
		
		// After the five header words size is 5, and reading continues while size is below count +
		// 1, so count covers the four fields after it plus the mask words; for example, a count of
		// 6 reads 2 mask words, gives 32 entries and returns 7.
		for (; size < count + 1; size++) {
			char bits = UShort.parseUShort(in).getCharValue();
			
			for (int i = 0; i < 16; i++) {
				// Bit 0 comes first, so the list length after read is always a multiple of 16,
				// whatever nWalls says.
				walls.add(new Boolean(((bits >> i) & 1) == 1));
			}
		}
		
		return size;
	}
	
	public void write(OutputStream out) throws IOException, PSDLWriteException {
		writeID(out);
		// The count is the four header fields plus one word per 16 entries, rounded up, so 20
		// entries write a count of 6.
		UShort.write((char)(4 + Math.ceil(walls.size() / 16.0)), out);
		UShort.write(flags, out);
		UShort.write(leftHeight, out);
		UShort.write(rightHeight, out);
		UShort.write(nWalls, out);
		
		char word = 0;
		int bit = 0;
		// Entries fill a word from bit 0 upward, and a word is written once bit 15 is filled; with
		// 20 entries one full word is written here and the last four bits follow after the loop.
		for (int i = 0; i < walls.size(); i++) {
			if (((Boolean)walls.elementAt(i)).booleanValue()) {
				word |= (1 << bit);
			}
			if (bit == 15) {
				UShort.write(word, out);
				bit = 0;
				word = 0;
			} else {
				bit++;
			}
		}
		if (bit != 0) {
			UShort.write(word, out);
		}
	}
	
	public long getLength() {
		// The 6 covers the id, count, flags, both heights and the wall count, with the mask words
		// rounded up as in write.
		return 6 + (long)Math.ceil(walls.size() / 16.0);
	}
	
	public String toString() {
		return UShort.toHexString(id) + " junction tunnel/railing";
	}
	
	public int getFlags() {
		return flags;
	}
	
	public void setFlags(int i) {
		// Only the low 16 bits are kept by the char cast.
		flags = (char)i;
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
	
	public float getLeftHeight() {
		// Heights are fixed point in 1/256 units, so 384 reads as 1.5; the setters round to the
		// nearest unit with + 0.5.
		return leftHeight / 256.0F;
	}
	
	public void setLeftHeight(float f) {
		leftHeight = (char)(int)(256 * f + 0.5);
	}
	
	public float getRightHeight() {
		return rightHeight / 256.0F;
	}
	
	public void setRightHeight(float f) {
		rightHeight = (char)(int)(256 * f + 0.5);
	}
}
