/*
 * Holds a facade attribute with ID 0x5e: bottom and top height references, x and y texture repeat
 * counts, and a list of vertex references. read takes four words and then two vertex references.
 * write refuses any list that does not hold exactly two references, then emits the ID and the same
 * fields in the same order. addOffsets lets the superclass shift the vertex references, then moves
 * both height references by the block's height offset.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Building facade
 */
public class Attribute005e extends VertexListAttribute {
    /** The bottom vertex height */
    public HeightRef bottom;
    /** The top vertex height */
    public HeightRef top;
    /** Texture repeat count in x */
    public char xRepeat = 1;
    /** Texture repeat count in y */
    public char yRepeat = 1;

    /**
     * Constructor that specifies the ID
     */
    public Attribute005e() {
        this.id = 0x5e;
    }
    
    /**
     * @see bravera.BlockAttribute#read(java.io.InputStream, long)
     */
    public long read(InputStream source, long available) throws IOException {
        this.bottom = new HeightRef(UShort.parseUShort(source));
        this.top = new HeightRef(UShort.parseUShort(source));
        this.xRepeat = UShort.parseUShort(source).getCharValue();
        this.yRepeat = UShort.parseUShort(source).getCharValue();
        this.readVertexRefs(source, 2);
        // Counts the four fixed words plus one word per vertex reference read, without the ID.
        return 4+this.vertexrefs.size();
    }
    
    /**
     * Add location offsets
     */
    public void addOffsets(int blockVertexIndexOffset, int blockHeightIndexOffset, int blockTextureIndexOffset, int blockIndexOffset) {
        super.addOffsets(blockVertexIndexOffset, blockHeightIndexOffset, blockTextureIndexOffset, blockIndexOffset);
        // The char cast keeps the sum within 16 bits, so a sum past 0xFFFF wraps.
        this.bottom.setIndex((char)(blockHeightIndexOffset+this.bottom.getIndex()));
        this.top.setIndex((char)(blockHeightIndexOffset+this.top.getIndex()));
    }
    
    /**
     * @see bravera.BlockAttribute#toString()
     */
    public String toString() {
        return UShort.toHexString(this.id)+" Facade";
    }

    /**
     * @see bravera.BlockAttribute#write(java.io.OutputStream)
     */
    public void write(OutputStream target) throws IOException, PSDLWriteException {
        // The check runs before writeID, so a rejected facade writes nothing to target.
        if (this.vertexrefs.size() != 2) {
            throw new PSDLWriteException("Attribute 0x005e requires two vertices");
        }
        this.writeID(target);
        this.bottom.write(target);
        this.top.write(target);
        UShort.write(this.xRepeat, target);
        UShort.write(this.yRepeat, target);
        this.writeVertexRefs(target);
    }

    /**
     * @see bravera.VertexListAttribute#getLength()
     */
    public long getLength() {
        // One word more than read counts, matching the ID that write puts in front.
        return 5+this.vertexrefs.size();
    }

}
