package bravera;

import java.util.Vector;

/**
 * The paths of a pathset. It relays the paths selected in a path list view to its listeners.
 */
public class PathList extends Vector {
    protected Vector pathSelectionListeners = new Vector();

    public void addPathSelectionListener(PathSelectionListener l) {
	pathSelectionListeners.add(l);
    }

    public void removePathSelectionListener(PathSelectionListener l) {
	pathSelectionListeners.remove(l);
    }

    public void pathsSelected(Object[] selected) {
	for (int i = 0; i < pathSelectionListeners.size(); i++)
	    ((PathSelectionListener) pathSelectionListeners.elementAt(i)).pathsSelected(selected);
    }
}
