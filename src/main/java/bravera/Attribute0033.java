/*
 * Triangle fan of exactly five vertices, giving three triangles, stored with no count word. Its
 * length comes from VertexListAttribute because the id is not 0x30.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Triangle fan of 5 vertices.
 */
public class Attribute0033 extends Attribute0030 {

    public Attribute0033() {
        id = 0x33;
    }

    public long read(InputStream in, long offset) throws IOException {
        return readVertexRefs(in, 5);
    }

    public void write(OutputStream out) throws IOException, PSDLWriteException {
        // Any other size would not round-trip through read.
        if (vertexrefs.size() != 5)
            throw new PSDLWriteException("Attribute 0x0033 must have five vertices.");
        writeID(out);
        writeVertexRefs(out);
    }

    public String toString() {
        return UShort.toHexString(id) + " Triangle fan, 3 triangles";
    }

}
