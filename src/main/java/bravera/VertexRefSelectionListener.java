/*
 * Gets the vertex references selected; VertexList passes each selection to every registered
 * listener.
 */
package bravera;

public interface VertexRefSelectionListener {
    void vertexRefsSelected(Object[] selected);
}
