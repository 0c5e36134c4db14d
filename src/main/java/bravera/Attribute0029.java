package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Three vertices
 * Just like 0x28 but without the metadata saying how many vertices to use
 */
public class Attribute0029 extends Attribute0028 {
    public Attribute0029() {
        id = 0x29;
    }

    /**
     * Fixed at three refs with no count field. getLength falls back to the base length because the
     * id is not 0x28.
     */
    public long read(InputStream in, long offset) throws IOException {
        return readVertexRefs(in, 3);
    }

    public void write(OutputStream out) throws IOException, PSDLWriteException {
        if (vertexrefs.size() != 3)
            throw new PSDLWriteException("Attribute 0x0029 must have three vertices.");
        writeID(out);
        writeVertexRefs(out);
    }

    public String toString() {
        return UShort.toHexString(id) + " Road triangle fan, 3 vertices";
    }

}
