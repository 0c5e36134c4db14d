package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Four vertices
 * Just like 0x28 but without the metadata saying how many vertices to use
 */
public class Attribute002a extends Attribute0028 {
    public Attribute002a() {
        id = 0x2a;
    }

    /**
     * Four refs, no count field. The inherited getLength uses the base length since the id is not
     * 0x28.
     */
    public long read(InputStream in, long offset) throws IOException {
        return readVertexRefs(in, 4);
    }

    public void write(OutputStream out) throws IOException {
        writeID(out);
        writeVertexRefs(out);
    }

    public String toString() {
        return UShort.toHexString(id) + " Road triangle fan, 4 vertices";
    }

}
