/*
 * A Vector of VertexRef objects; referenceAt casts the element at an index.
 */
package bravera;

import java.util.Vector;

public class VertexRefList extends Vector {
    public VertexRef referenceAt(int i) {
	return (VertexRef) super.elementAt(i);
    }
}
