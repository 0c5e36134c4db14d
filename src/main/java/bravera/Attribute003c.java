/*
 * Holds a facade bound: a shade value, a top height reference and exactly two vertex references,
 * read and written after the ID in that order. addOffsets shifts only the top height index. top is
 * null until read or assigned, so write and addOffsets need it set first.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Contains a shade value, a top height reference and two vertices
 * describing a facade bound.
 */
public class Attribute003c extends VertexListAttribute {
    public HeightRef top;

    //Stored as an unsigned 16-bit value
    public int shade;

    public Attribute003c() {
        id = 0x3c;
    }

    public long read(InputStream in, long offset) throws IOException {
        shade = UShort.parseUShort(in).getCharValue();
        top = new HeightRef(UShort.parseUShort(in));
        readVertexRefs(in, 2);
        return vertexrefs.size() + 2;
    }

    public String toString() {
        return UShort.toHexString(id) + " Facade bound";
    }

    public void write(OutputStream out) throws IOException, PSDLWriteException {
        if (vertexrefs.size() != 2)
            throw new PSDLWriteException("Attribute " + toHexString() + " requires two vertices");
        writeID(out);
        // The char cast keeps the low 16 bits, so a shade of 70000 is written as 4464.
        UShort.write((char) shade, out);
        top.write(out);
        writeVertexRefs(out);
    }

    public void addOffsets(int verticesOffset, int heightsOffset, int texturesOffset, int blocksOffset) {
        super.addOffsets(verticesOffset, heightsOffset, texturesOffset, blocksOffset);
        top.setIndex((char) (heightsOffset + top.getIndex()));
    }

    public long getLength() {
        return 1 + 2 + vertexrefs.size();
    }

}
