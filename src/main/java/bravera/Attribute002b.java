package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Five vertices
 * Just like 0x28 but without the metadata saying how many vertices to use
 */
public class Attribute002b extends Attribute0028 {
    public Attribute002b() {
        id = 0x2b;
    }

    /**
     * Fixed at five refs with no count field. getLength falls back to the base length because the
     * id is not 0x28.
     */
    public long read(InputStream in, long offset) throws IOException {
        return readVertexRefs(in, 5);
    }

    public void write(OutputStream out) throws IOException, PSDLWriteException {
        if (vertexrefs.size() != 5)
            throw new PSDLWriteException("Attribute 0x002b must have five vertices.");
        writeID(out);
        writeVertexRefs(out);
    }

    public String toString() {
        return UShort.toHexString(id) + " Road triangle fan, 5 vertices";
    }

}
