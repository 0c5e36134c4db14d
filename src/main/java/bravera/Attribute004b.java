/*
 * Holds one block attribute with ID 0x4b as a 16-bit flag word plus a left and a right height, and
 * moves it to and from a stream of unsigned 16-bit words. read fills the fields in the order
 * flags, left height, right height, and write emits the ID followed by the same three words in the
 * same order, so the two must stay in step. Flags are tested and changed as bit masks, and heights
 * are kept as fixed-point words counting 1/256 units, converted to and from float by the height
 * accessors.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Tunnel, barrier, railing or wall
 */
public class Attribute004b extends BlockAttribute {
    /**
     * Each constant is a single bit of the flags word, so masks can be ORed together and tested
     * with getFlag.
     */
    public final static int LEFT_BARRIER = 0x1;
    public final static int RIGHT_BARRIER = 0x2;
    public final static int WALL = 0x4;
    public final static int FLAT_CEILING = 0x8;
    public final static int CLOSE_START_LEFT_BARRIER = 0x10;
    public final static int CLOSE_END_LEFT_BARRIER = 0x20;
    public final static int CLOSE_START_RIGHT_BARRIER = 0x40;
    public final static int CLOSE_END_RIGHT_BARRIER = 0x80;
    public final static int SUBDIVIDED_CEILING = 0x100;
    public final static int OFFSET_START_LEFT_BARRIER = 0x200;
    public final static int OFFSET_END_LEFT_BARRIER = 0x400;
    public final static int OFFSET_START_RIGHT_BARRIER = 0x800;
    public final static int OFFSET_END_RIGHT_BARRIER = 0x1000;
    public final static int SUBDIVIDED_INNER_WALLS = 0x2000;
    public final static int THICK_BARRIERS = 0x4000;
    public final static int UNKNOWN = 0x8000;
    
    /**
     * A char holds the flags as an unsigned 16-bit value, so UNKNOWN at 0x8000 is just the top bit
     * and carries no sign.
     */
    public char flags;
    public char leftHeight;
    public char rightHeight;

    public Attribute004b() {
        this.id = 0x4b;
    }

    /**
     * @see bravera.BlockAttribute#read(java.io.InputStream, long)
     */
    public long read(InputStream source, long available) throws IOException {
        this.flags = UShort.parseUShort(source).getCharValue();
        this.leftHeight = UShort.parseUShort(source).getCharValue();
        this.rightHeight = UShort.parseUShort(source).getCharValue();
        // The count is in words read here; getLength's 4 is one more, matching the ID that write
        // puts in front.
        return 3;
    }

    /**
     * @see bravera.BlockAttribute#write(java.io.OutputStream)
     */
    public void write(OutputStream target) throws IOException, PSDLWriteException {
        this.writeID(target);
        UShort.write(this.flags, target);
        UShort.write(this.leftHeight, target);
        UShort.write(this.rightHeight, target);
    }

    /**
     * @see bravera.BlockAttribute#getLength()
     */
    public long getLength() {
        return 0x4;
    }

    /**
     * @see bravera.BlockAttribute#toString()
     */
    public String toString() {
        return UShort.toHexString(this.id)+" tunnel/railing";
    }

    public int getFlags() {
        // Widening a char to int never gives a negative result, so the value lies in 0..0xFFFF.
        return this.flags;
    }

    public void setFlags(int flags) {
        // Only the low 16 bits of the argument survive the char cast.
        this.flags = (char)flags;
    }

    public boolean getFlag(int mask) {
        return (this.flags & mask) != 0;
    }

    public void setFlag(int mask, boolean ison) {
        // A mask with several bits sets or clears all of them together and leaves every other bit
        // as it was.
        if (ison) this.flags |= mask;
        else this.flags &= ~mask;
    }

    /**
     * @return Left height, stored in units of 1/256
     */
    public float getLeftHeight() {
        return this.leftHeight/(float)0x100;
    }

    public void setLeftHeight(float height) {
        // Adding 0.5 before the cast rounds to the nearest 1/256: 1.5 gives 384.5, stored as 384,
        // and getLeftHeight returns 384/256 = 1.5.
        this.leftHeight = (char)(height*0x100+0.5);
    }

    /**
     * @return Right height, stored in units of 1/256
     */
    public float getRightHeight() {
        return this.rightHeight/(float)0x100;
    }

    public void setRightHeight(float height) {
        // Same rounding as setLeftHeight, applied to the right-side word.
        this.rightHeight = (char)(height*0x100+0.5);
    }
    
}
