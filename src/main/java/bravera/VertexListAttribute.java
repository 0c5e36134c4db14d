/*
 * A block attribute holding vertex references that are read from and written to a stream as
 * unsigned 16-bit values and shifted by a vertex offset.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VertexListAttribute extends BlockAttribute {
    public VertexRefList vertexrefs = new VertexRefList();

    public VertexListAttribute() {
	data = vertexrefs;
    }

    public long readVertexRefs(InputStream stream, long amount)
	throws IOException {
	for (int i=0; i < amount; i++) {
	    vertexrefs.add(new VertexRef(UShort.parseUShort(stream)));
	}
	// Returns the whole list size, including references present before this read.
	return vertexrefs.size();
    }

    public void writeVertexRefs(OutputStream out)
	throws IOException {
	for (int i=0; i < vertexrefs.size(); i++) {
	    vertexrefs.referenceAt(i).write(out);
	}
    }

    public void addOffsets(int vertex, int height, int texture, int block) {
	VertexRef ref;
	for (int i=0; i < vertexrefs.size(); i++) {
	    ref = vertexrefs.referenceAt(i);
	    // Only the vertex offset is used; the sum wraps in char arithmetic, so 0xfffe plus 3 gives
	    // 1.
	    ref.setIndex((char)(vertex + ref.getIndex()));
	}
    }

    // The vertex references are not shown as a hex string, so none is provided
    public String toHexString() {
	return "";
    }

    public long getLength() {
	// Length of data, including type
	return 1 + vertexrefs.size();
    }

    public VertexRefList getVertexRefs() {
	return vertexrefs;
    }
}
