/*
 * Holds a crosswalk rectangle as four vertex references with no count in the stream. read always
 * takes four, and write emits the ID followed by the list as it stands.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * List of 4 vertices forming a crosswalk rectangle.
 */
public class Attribute0024 extends VertexListAttribute {
    public Attribute0024() {
        id = 0x24;
    }

    public long read(InputStream in, long offset) throws IOException {
        return readVertexRefs(in, 4);
    }

    public void write(OutputStream out) throws IOException {
        writeID(out);
        writeVertexRefs(out);
    }

    public String toString() {
        return UShort.toHexString(id) + " crosswalk rectangle";
    }

}
