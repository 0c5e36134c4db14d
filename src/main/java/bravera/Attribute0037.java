/*
 * Triangle fan of exactly nine vertices, giving seven triangles, stored with no count word. Its
 * length comes from VertexListAttribute because the id is not 0x30.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Triangle fan of 9 vertices.
 */
public class Attribute0037 extends Attribute0030 {

    public Attribute0037() {
        id = 0x37;
    }

    public long read(InputStream in, long offset) throws IOException {
        return readVertexRefs(in, 9);
    }

    public void write(OutputStream out) throws IOException, PSDLWriteException {
        // Other sizes are rejected to match the nine read takes.
        if (vertexrefs.size() != 9)
            throw new PSDLWriteException("Attribute 0x0037 must have nine vertices.");
        writeID(out);
        writeVertexRefs(out);
    }

    public String toString() {
        return UShort.toHexString(id) + " Triangle fan, 7 triangles";
    }

}
