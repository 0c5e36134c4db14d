/*
 * Triangle fan of exactly three vertices, one triangle, stored with no count word. getLength falls
 * to VertexListAttribute's rule because the id is not 0x30.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Triangle fan of 3 vertices.
 */
public class Attribute0031 extends Attribute0030 {

    public Attribute0031() {
        id = 0x31;
    }

    public long read(InputStream in, long offset) throws IOException {
        return readVertexRefs(in, 3);
    }

    public void write(OutputStream out) throws IOException, PSDLWriteException {
        // Other sizes are rejected because read takes back exactly three.
        if (vertexrefs.size() != 3)
            throw new PSDLWriteException("Attribute 0x0031 requires three vertices.");
        writeID(out);
        writeVertexRefs(out);
    }

    public String toString() {
        return UShort.toHexString(id) + " Triangle fan, 1 triangle";
    }

}
