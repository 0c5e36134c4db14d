/*
 * Holds a roof triangle-fan attribute made of one height reference and a list of vertex
 * references. The ID decides the stream layout: with ID 0x60 the vertex count is stored as count
 * minus one, while with any other ID the count comes from the nVertices field and is neither read
 * nor written. read, write, getLength and toString each branch on the ID in the same way, so the
 * ID must be set before read is called.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Triangle fan roof
 */
public class Attribute0060 extends VertexListAttribute {
    /** Number of vertices */
    char nVertices;
    /** The height reference */
    public HeightRef height;

    /**
     * Constructor that specifies the ID
     */
    public Attribute0060() {
        this.id = 0x60;
    }

    /**
     * @return Number of vertex references
     */
    public int nVertices() {
        return this.vertexrefs.size();
    }
    
    /**
     * @see bravera.VertexListAttribute#read(java.io.InputStream, long)
     */
    public long read(InputStream is, long available) throws IOException {
        long wordsRead = 0;
        if (this.id == 0x60) {
            // A stored word of 4 gives a count of 5 references, and a stored 0 still yields 1.
            this.nVertices = (char)(UShort.parseUShort(is).getCharValue()+1);
            wordsRead++;
        }
        this.height = new HeightRef(UShort.parseUShort(is)); 
        wordsRead++;
        // For IDs other than 0x60, this uses whatever nVertices already holds.
        this.readVertexRefs(is, this.nVertices);
        wordsRead += this.vertexrefs.size();
        return wordsRead;
    }

    /**
     * @see bravera.VertexListAttribute#write(java.io.OutputStream)
     */
    public void write(OutputStream target) throws IOException, PSDLWriteException {
        // Only IDs other than 0x60 need a fixed count; a 0x60 fan may hold any number of
        // references from three up.
        if (this.id != 0x60 && this.vertexrefs.size() != this.nVertices) {
            throw new PSDLWriteException("Attribute 0x"+Integer.toHexString(this.id)+" requires "+this.nVertices+" vertices");
        }
        // getLength counts a 0x60 fan of fewer than three references as 0, so it is refused here.
        if (this.id == 0x60 && this.vertexrefs.size() < 3) {
            throw new PSDLWriteException("Attribute 0x60 requires at least three vertices");
        }
        this.writeID(target);
        if (this.id == 0x60) {
            // nVertices() is the list size, so the count written always matches the references
            // that follow.
            UShort.write((char)(this.nVertices()-1), target);
        }
        this.height.write(target);
        this.writeVertexRefs(target);
    }

    /**
     * @see bravera.BlockAttribute#addOffsets(int, int, int, int)
     */
    public void addOffsets(int blockVertexIndexOffset, int blockHeightIndexOffset, int blockTextureIndexOffset, int blockIndexOffset) {
        super.addOffsets(blockVertexIndexOffset, blockHeightIndexOffset, blockTextureIndexOffset, blockIndexOffset);
        this.height.setIndex((char)(blockHeightIndexOffset+this.height.getIndex()));
    }
    
    /**
     * @see bravera.BlockAttribute#toHexString()
     */
    public String toHexString() {
       return "";
    }
    
    /**
     * @see bravera.VertexListAttribute#getLength()
     */
    public long getLength() {
        if (this.id != 0x60) return super.getLength()+1;
        else {
            if (this.vertexrefs.size() < 3) return 0;
            // The 3 counts the ID, count and height words, so a fan of 5 references has length 8.
            return 3+this.vertexrefs.size();
        }
    }
    
    /**
     * @see bravera.BlockAttribute#toString()
     */
    public String toString() {
        String ret = UShort.toHexString(this.id)+" roof triangle fan";
        // Only IDs other than 0x60 show the count, because for 0x60 the count follows the list.
        if (this.id != 0x60) ret += " ("+(int)this.nVertices+" vertices)";
        return ret;
    }

}
