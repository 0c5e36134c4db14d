/*
 * Told by PathList which paths were selected in a path list view.
 */
package bravera;

public interface PathSelectionListener {
    void pathsSelected(Object[] selected);
}
