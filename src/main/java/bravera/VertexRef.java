package bravera;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

public class VertexRef implements Serializable {
    // A VertexRef is a reference to a vertex, expressed as the index of the
    // vertex within a vertex list. This class just exists to make things typesafe.

    char index;

    public VertexRef(char index) {
	this.index = index;
    }

    public VertexRef(UShort vertexref) {
	this.index = vertexref.getCharValue();
    }

    public String toString() {
	// Not zero-padded: 0x1a gives "1a". UShort.toHexString would give "001a".
	return "" + Integer.toHexString(index);
    }

    public char getIndex() {
	return index;
    }

    public void setIndex(char index) {
	this.index = index;
    }

    public void write(OutputStream out) throws IOException {
	// Written as it is, unlike TextureMapRef, which stores index + 1.
	UShort.write(index, out);
    }
}
