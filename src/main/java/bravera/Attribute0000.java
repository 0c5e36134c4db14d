/*
 * Holds a road strip as vertex references in groups of four, one group per cross section, and
 * moves it to and from a stream. With id 0 a section count precedes the references in the stream.
 * Other ids store no count, so the nSections field must be set before read. read, write and
 * getLength all branch on that same id test.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Contains a vertex list.
 * The vertex list defines a road strip from groups of four vertices.
 * Resembles 0x08.
 */
public class Attribute0000 extends RoadAttribute {

    public Attribute0000() {
        id = 0;
    }

    public int nSections() {
        // Integer division drops leftover references, so 10 references give 2 sections.
        return vertexrefs.size() / 4;
    }

    public long read(InputStream in, long offset) throws IOException {
        long size = 0;
        if (id == 0) {
            nSections = UShort.parseUShort(in).getCharValue();
            size = 1;
        }
        readVertexRefs(in, (int) nSections * 4);
        // The result counts the count word plus one unit per reference; unlike getLength it leaves
        // out the ID.
        return size + vertexrefs.size();
    }

    public void write(OutputStream out) throws IOException, PSDLWriteException {
        if (id == 0) {
            // At least two sections are required; 12 references pass and are written with count 3.
            if (vertexrefs.size() < 8)
                throw new PSDLWriteException("Attribute 0x0000 requires at least 8 vertices");
            if (vertexrefs.size() % 4 != 0)
                throw new PSDLWriteException("Attribute 0x0000 requires a multiple of 4 vertices");
        } else if (vertexrefs.size() != nSections * 4)
            throw new PSDLWriteException("Attribute 0x" + Integer.toHexString(id) + " requires "
                    + nSections * 4 + " vertices");
        writeID(out);
        if (id == 0)
            UShort.write((char) nSections(), out);
        writeVertexRefs(out);
    }

    public String toHexString() {
        return "";
    }

    public long getLength() {
        long length = 0;
        if (id == 0) {
            // Returns 0 exactly where write's checks would reject the list; otherwise 12
            // references under id 0 give 2 + 12 = 14.
            if (vertexrefs.size() >= 8 && vertexrefs.size() % 4 == 0)
                length = 2 + vertexrefs.size();
        } else if (vertexrefs.size() == nSections * 4)
            length = 1 + vertexrefs.size();
        return length;
    }

    public String toString() {
        String s = UShort.toHexString(id) + " road strip";
        if (id != 0)
            s += " (" + (int) nSections + " cross sections)";
        return s;
    }

}
