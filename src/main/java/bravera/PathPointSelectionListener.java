/*
 * Told by PathPointList which path points were selected in a view.
 */
package bravera;

public interface PathPointSelectionListener {
    void pathPointsSelected(Object[] selected);
}
