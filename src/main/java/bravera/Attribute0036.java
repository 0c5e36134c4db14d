/*
 * Triangle fan of exactly eight vertices, giving six triangles, with the references written
 * straight after the ID and no count word.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Triangle fan of 8 vertices.
 */
public class Attribute0036 extends Attribute0030 {

    public Attribute0036() {
        id = 0x36;
    }

    public long read(InputStream in, long offset) throws IOException {
        return readVertexRefs(in, 8);
    }

    public void write(OutputStream out) throws IOException, PSDLWriteException {
        // read consumes exactly eight, so write accepts no other size.
        if (vertexrefs.size() != 8)
            throw new PSDLWriteException("Attribute 0x0036 must have eight vertices.");
        writeID(out);
        writeVertexRefs(out);
    }

    public String toString() {
        return UShort.toHexString(id) + " Triangle fan, 6 triangles";
    }

}
