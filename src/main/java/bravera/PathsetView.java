package bravera;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

/**
 * The data view of the pathset list: the paths of the selected pathset in a PathListView.
 */
public class PathsetView extends DefaultDataView implements PathsetSelectionListener {
    protected ScrollableJPanel panel = new ScrollableJPanel();
    protected PathListView paths = new PathListView("Paths");

    public PathsetView() {
	// PathView finds the PathsetListView five parents up from its panel: the PathListView, this
	// panel, the viewport, the scroll pane, and the PathsetListView.
	panel.setLayout(new BorderLayout());
	panel.add(paths);
	component = new JScrollPane(panel);
    }

    public void pathsetsSelected(Object[] selected) {
	// An empty selection keeps the previous pathset on screen; of several, the first is shown.
	if (selected.length < 1) return;
	paths.setList(((Pathset) selected[0]).getPaths());
    }
}
