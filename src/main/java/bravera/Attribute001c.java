/*
 * Holds a sliver: a top and a texture scale height reference plus exactly two vertex references,
 * read and written in that order after the ID. addOffsets rebases both height indices. Both height
 * fields are null on a new instance, so write and addOffsets need read or an assignment first.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Contains a top height, a texture scale and two vertices which represent a sliver.
 */
public class Attribute001c extends VertexListAttribute {
    public HeightRef top, textureScale;

    public Attribute001c() {
        id = 0x1c;
    }

    public long read(InputStream in, long offset) throws IOException {
        top = new HeightRef(UShort.parseUShort(in));
        textureScale = new HeightRef(UShort.parseUShort(in));
        readVertexRefs(in, 2);
        // The two reference words plus the two height words give 4; getLength adds 1 for the ID,
        // giving 5.
        return vertexrefs.size() + 2;
    }

    public String toString() {
        return UShort.toHexString(id) + " Sliver";
    }

    public void write(OutputStream out) throws IOException, PSDLWriteException {
        if (vertexrefs.size() != 2) throw new PSDLWriteException("Attribute "
                + toHexString() + " requires two vertices");
        writeID(out);
        top.write(out);
        textureScale.write(out);
        writeVertexRefs(out);
    }

    public void addOffsets(int verticesOffset, int heightsOffset, int texturesOffset,
                           int blocksOffset) {
        super.addOffsets(verticesOffset, heightsOffset, texturesOffset, blocksOffset);
        // Adds heightsOffset to each height index, so index 3 with offset 10 becomes 13; the char
        // cast wraps sums above 0xFFFF.
        top.setIndex((char) (heightsOffset + top.getIndex()));
        textureScale.setIndex((char) (heightsOffset + textureScale.getIndex()));
    }

    public long getLength() {
        return 1 + 2 + vertexrefs.size();
    }

}
