/*
 * Holds a triangle fan stored as a count word (vertices minus two) followed by the vertex
 * references. Attribute0031 to Attribute0037 reuse it with fixed counts and no count word.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * List of vertices forming a triangle fan,
 * preceded by the number of vertices minus two.
 */
public class Attribute0030 extends VertexListAttribute {

    public Attribute0030() {
        id = 0x30;
    }

    public long read(InputStream in, long offset) throws IOException {
        // A stored count of 2 reads 4 references and returns 5.
        readVertexRefs(in, UShort.parseUShort(in).getCharValue() + 2);
        return vertexrefs.size() + 1;
    }

    public void write(OutputStream out) throws IOException, PSDLWriteException {
        if (vertexrefs.size() < 3)
            throw new PSDLWriteException("Attribute 0x0030 requires at least three vertices.");
        writeID(out);
        // 5 references are written with count 3, and getLength then gives 2 + 5 = 7.
        UShort.write((char) (vertexrefs.size() - 2), out);
        writeVertexRefs(out);
    }

    public String toHexString() {
        return "";
    }

    public long getLength() {
        // Fixed-count subclasses have no count word, so they use the inherited length.
        if (id != 0x30)
            return super.getLength();
        if (vertexrefs.size() < 3)
            return 0;
        return 2 + vertexrefs.size();
    }

    public String toString() {
        return UShort.toHexString(id) + " Triangle fan";
    }

}
