/*
 * Holds a road triangle fan stored as a count word equal to the vertex count minus two, followed
 * by the vertex references. Fixed-count subclasses reuse this type without the count word.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The number of vertices minus two,
 * followed by the vertices of a road triangle fan.
 */
public class Attribute0028 extends VertexListAttribute {

    public Attribute0028() {
        id = 0x28;
    }

    public long read(InputStream in, long offset) throws IOException {
        // A stored count of 3 reads 5 references and returns 6, the extra 1 being the count word.
        readVertexRefs(in, UShort.parseUShort(in).getCharValue() + 2);
        return vertexrefs.size() + 1;
    }

    public void write(OutputStream out) throws IOException, PSDLWriteException {
        if (vertexrefs.size() < 3) throw new PSDLWriteException(
                "Attribute 0x0028 requires at least three vertices.");
        writeID(out);
        UShort.write((char) (vertexrefs.size() - 2), out);
        writeVertexRefs(out);
    }

    public String toHexString() {
        return "";
    }

    public long getLength() {
        // Subclasses store no count word, so they take the inherited length.
        if (id != 0x28)
            return super.getLength();
        // Zero marks a list that write would reject.
        if (vertexrefs.size() < 3) return 0;
        return 2 + vertexrefs.size();
    }

    public String toString() {
        return UShort.toHexString(id) + " Road triangle fan";
    }

}
