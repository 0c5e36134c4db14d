package bravera;

import java.util.Vector;

/**
 * The points of a path. It relays the points selected in a path point list view to its listeners.
 */
public class PathPointList extends Vector {
    protected Vector pathPointSelectionListeners = new Vector();

    public void addPathPointSelectionListener(PathPointSelectionListener l) {
	pathPointSelectionListeners.add(l);
    }

    public void removePathPointSelectionListener(PathPointSelectionListener l) {
	pathPointSelectionListeners.remove(l);
    }

    public void pathPointsSelected(Object[] selected) {
	for (int i = 0; i < pathPointSelectionListeners.size(); i++)
	    ((PathPointSelectionListener) pathPointSelectionListeners.elementAt(i)).pathPointsSelected(selected);
    }
}
