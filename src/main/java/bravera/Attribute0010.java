/*
 * Holds a rectangle strip as vertex references in pairs, one pair per cross section, and reads and
 * writes them with a stream. Only id 0x10 stores the section count in the stream. For other ids
 * the inherited nSections field must hold it before read, and write demands exactly twice that
 * many references. getLength applies write's checks and returns 0 where write would reject the
 * list.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Contains a vertex list with two vertices per cross section,
 * forming a rectangle strip.
 */
public class Attribute0010 extends RoadAttribute {


    public Attribute0010() {
        id = 0x10;
    }

    public int nSections() {
        return vertexrefs.size() / 2;
    }

    public long read(InputStream in, long offset) throws IOException {
        long size = 0;
        if (id == 0x10) {
            nSections = UShort.parseUShort(in).getCharValue();
            size = 1L;
        }
        readVertexRefs(in, (int) nSections * 2);
        // The 1 counts the section count word; the ID is not included here, while getLength adds
        // it.
        return size + vertexrefs.size();
    }

    public void write(OutputStream out) throws IOException, PSDLWriteException {
        if (id == 0x10) {
            if (vertexrefs.size() < 4)
                throw new PSDLWriteException("Attribute 0x0010 requires at least 4 vertices");
            if (vertexrefs.size() % 2 != 0)
                throw new PSDLWriteException("Attribute 0x0010 requires a multiple of 2 vertices");
        } else if (vertexrefs.size() != nSections * 2)
            throw new PSDLWriteException("Attribute 0x" + Integer.toHexString(id) + " requires "
                    + nSections * 2 + " vertices");
        writeID(out);
        if (id == 0x10)
            UShort.write((char) nSections(), out);
        writeVertexRefs(out);
    }

    public String toHexString() {
        return "";
    }

    public long getLength() {
        long length = 0;
        if (id == 0x10) {
            if (vertexrefs.size() >= 4 && vertexrefs.size() % 2 == 0)
                length = 2 + vertexrefs.size();
        } else if (vertexrefs.size() == nSections * 2)
            length = 1 + vertexrefs.size();
        return length;
    }

    public String toString() {
        String s = UShort.toHexString(id) + " rectangle strip";
        if (id != 0x10)
            s += " (" + (int) nSections + " cross sections)";
        return s;
    }

}
