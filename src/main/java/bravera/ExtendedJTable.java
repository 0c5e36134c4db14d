package bravera;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * The JTable that the list and table views build on their models. A plain press on a row of a
 * multiple selection keeps the selection, so a drag started there (see DNDComponent) carries all
 * the selected rows. A click that is not a drag selects the clicked row alone on release, as a
 * JTable does on the press.
 */
public class ExtendedJTable extends JTable {
    /**
     * True from such a press until its release, or until the next press when a drag and drop took
     * the release.
     */
    protected boolean keepSelection = false;
    protected boolean dragged = false;
    /** True while a mouse event is handled, so that keys still move the selection. */
    protected boolean inMouseEvent = false;

    public ExtendedJTable(TableModel model) {
	super(model);
	// An empty list still takes clicks, so its popup menu can add or open the first rows.
	setFillsViewportHeight(true);
    }

    protected void processMouseEvent(MouseEvent e) {
	if (e.getID() == MouseEvent.MOUSE_PRESSED) {
	    int row = rowAtPoint(e.getPoint());
	    keepSelection = SwingUtilities.isLeftMouseButton(e) && !e.isShiftDown()
		&& !e.isControlDown() && row != -1 && getSelectedRowCount() > 1
		&& isRowSelected(row);
	    dragged = false;
	}
	inMouseEvent = true;
	try {
	    super.processMouseEvent(e);
	} finally {
	    inMouseEvent = false;
	}
	if (e.getID() == MouseEvent.MOUSE_RELEASED && keepSelection) {
	    keepSelection = false;
	    int row = rowAtPoint(e.getPoint());
	    int column = columnAtPoint(e.getPoint());
	    if (!dragged && row != -1 && column != -1)
		changeSelection(row, column, false, false);
	}
    }

    protected void processMouseMotionEvent(MouseEvent e) {
	if (e.getID() == MouseEvent.MOUSE_DRAGGED) dragged = true;
	inMouseEvent = true;
	try {
	    super.processMouseMotionEvent(e);
	} finally {
	    inMouseEvent = false;
	}
    }

    public void changeSelection(int row, int column, boolean toggle, boolean extend) {
	// While the press lasts, the table's own mouse handling leaves the selection alone.
	if (!(keepSelection && inMouseEvent)) super.changeSelection(row, column, toggle, extend);
    }
}
