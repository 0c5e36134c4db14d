/*
 * Triangle fan of exactly four vertices, giving two triangles (vertices minus two), stored with no
 * count word after the ID.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Triangle fan of 4 vertices.
 */
public class Attribute0032 extends Attribute0030 {

    public Attribute0032() {
        id = 0x32;
    }

    public long read(InputStream in, long offset) throws IOException {
        return readVertexRefs(in, 4);
    }

    public void write(OutputStream out) throws IOException, PSDLWriteException {
        // Other sizes are rejected because read would take back exactly four.
        if (vertexrefs.size() != 4)
            throw new PSDLWriteException("Attribute 0x0032 must have four vertices.");
        writeID(out);
        writeVertexRefs(out);
    }

    public String toString() {
        return UShort.toHexString(id) + " Triangle fan, 2 triangles";
    }

}
