package bravera;

import java.util.Vector;

/**
 * The vertices of a city. It relays the selections of its views to its listeners: vertices
 * selected in a vertex list view, and vertex references selected in a perimeter or attribute view.
 */
public class VertexList extends Vector {
    protected Vector vertexSelectionListeners = new Vector();
    protected Vector vertexRefSelectionListeners = new Vector();

    public Vertex3D vertexAt(int i) {
	return (Vertex3D) super.elementAt(i);
    }

    public Vertex3D getVertex(VertexRef ref) {
	return vertexAt(ref.getIndex());
    }

    public void addVertexSelectionListener(VertexSelectionListener l) {
	vertexSelectionListeners.add(l);
    }

    public void removeVertexSelectionListener(VertexSelectionListener l) {
	vertexSelectionListeners.remove(l);
    }

    public void addVertexRefSelectionListener(VertexRefSelectionListener l) {
	vertexRefSelectionListeners.add(l);
    }

    public void removeVertexRefSelectionListener(VertexRefSelectionListener l) {
	vertexRefSelectionListeners.remove(l);
    }

    public void verticesSelected(Object[] selected) {
	for (int i = 0; i < vertexSelectionListeners.size(); i++)
	    ((VertexSelectionListener) vertexSelectionListeners.elementAt(i)).verticesSelected(selected);
    }

    public void vertexRefsSelected(Object[] selected) {
	for (int i = 0; i < vertexRefSelectionListeners.size(); i++)
	    ((VertexRefSelectionListener) vertexRefSelectionListeners.elementAt(i)).vertexRefsSelected(selected);
    }
}
