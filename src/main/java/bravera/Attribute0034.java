/*
 * Triangle fan of exactly six vertices, giving four triangles, with the vertex references written
 * straight after the ID and no count word.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Triangle fan of 6 vertices.
 */
public class Attribute0034 extends Attribute0030 {

    public Attribute0034() {
        id = 0x34;
    }

    public long read(InputStream in, long offset) throws IOException {
        return readVertexRefs(in, 6);
    }

    public void write(OutputStream out) throws IOException, PSDLWriteException {
        // read consumes exactly six, so write accepts no other size.
        if (vertexrefs.size() != 6)
            throw new PSDLWriteException("Attribute 0x0034 must have six vertices.");
        writeID(out);
        writeVertexRefs(out);
    }

    public String toString() {
        return UShort.toHexString(id) + " Triangle fan, 4 triangles";
    }

}
