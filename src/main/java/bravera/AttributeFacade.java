/*
 * Holds a two-vertex facade attribute with two height references and no repeat words in the
 * stream. read takes the two height words and then two vertex references. write refuses any list
 * that does not hold exactly two references, then emits the ID, the heights and the references in
 * that order. addOffsets lets the superclass shift the vertex references, then moves both heights
 * by the block's height offset.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Facade without repetition
 */
public class AttributeFacade extends VertexListAttribute {
    /** The first height reference */
    public HeightRef h0;
    /** The second height reference */
    public HeightRef h1;
    /** Texture repeat count in x */
    public char xRepeat = 1;
    /** Texture repeat count in y */
    public char yRepeat = 1;
    
    /**
     * Read a facade without repetition
     */
    public long read(InputStream source, long available) throws IOException {
        this.h0 = new HeightRef(UShort.parseUShort(source));
        this.h1 = new HeightRef(UShort.parseUShort(source));
        this.readVertexRefs(source, 2);
        // Two height words plus one word per vertex reference; the ID word is not counted.
        return 2+this.vertexrefs.size();
    }

    /**
     * Add location offsets
     */
    public void addOffsets(int blockVertexIndexOffset, int blockHeightIndexOffset, int blockTextureIndexOffset, int blockIndexOffset) {
        super.addOffsets(blockVertexIndexOffset, blockHeightIndexOffset, blockTextureIndexOffset, blockIndexOffset);
        // Both heights move by the same block height offset, and the char cast wraps any sum past
        // 0xFFFF.
        this.h0.setIndex((char)(blockHeightIndexOffset+this.h0.getIndex()));
        this.h1.setIndex((char)(blockHeightIndexOffset+this.h1.getIndex()));
    }
    
    /**
     * @see bravera.BlockAttribute#toString()
     */
    public String toString() {
        return UShort.toHexString(this.id)+" Facade (no repeat)";
    }
    
    /**
     * @see bravera.BlockAttribute#write(java.io.OutputStream)
     */
    public void write(OutputStream target) throws IOException, PSDLWriteException {
        // The check runs before writeID, so a rejected facade leaves target untouched.
        if (this.vertexrefs.size() != 2) {
            throw new PSDLWriteException("Attribute "+this.toHexString()+" requires two vertices");
        }
        this.writeID(target);
        this.h0.write(target);
        this.h1.write(target);
        this.writeVertexRefs(target);
    }

    /**
     * @see bravera.VertexListAttribute#getLength()
     */
    public long getLength() {
        // One word more than read returns, matching the ID that write puts in front.
        return 3+this.vertexrefs.size();
    }

}
