/*
 * Triangle fan of exactly seven vertices, giving five triangles, stored with no count word.
 * getLength uses VertexListAttribute's rule since the id is not 0x30.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Triangle fan of 7 vertices.
 */
public class Attribute0035 extends Attribute0030 {

    public Attribute0035() {
        id = 0x35;
    }

    public long read(InputStream in, long offset) throws IOException {
        return readVertexRefs(in, 7);
    }

    public void write(OutputStream out) throws IOException, PSDLWriteException {
        // Other sizes are rejected to match the seven read takes.
        if (vertexrefs.size() != 7)
            throw new PSDLWriteException("Attribute 0x0035 must have seven vertices.");
        writeID(out);
        writeVertexRefs(out);
    }

    public String toString() {
        return UShort.toHexString(id) + " Triangle fan, 5 triangles";
    }

}
