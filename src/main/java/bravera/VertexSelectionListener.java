/*
 * Gets the vertices selected; VertexList passes each selection to every registered listener.
 */
package bravera;

public interface VertexSelectionListener {
    void verticesSelected(Object[] selected);
}
