package bravera;

import java.util.Vector;

/**
 * The loaded pathsets. It relays the pathsets selected in a pathset list view to its listeners.
 */
public class PathsetList extends Vector {
    protected Vector pathsetSelectionListeners = new Vector();

    public void addPathsetSelectionListener(PathsetSelectionListener l) {
	pathsetSelectionListeners.add(l);
    }

    public void removePathsetSelectionListener(PathsetSelectionListener l) {
	pathsetSelectionListeners.remove(l);
    }

    public void pathsetsSelected(Object[] selected) {
	for (int i = 0; i < pathsetSelectionListeners.size(); i++)
	    ((PathsetSelectionListener) pathsetSelectionListeners.elementAt(i)).pathsetsSelected(selected);
    }
}
