package bravera;

import java.awt.dnd.DropTargetDropEvent;

import javax.swing.event.ListSelectionEvent;

/**
 * Editable list of raw 16-bit values, shown and edited in hex.
 */
public class UShortListView extends ListView
{ 
    public UShortListView(String name) {
	super(name, "Data", null);

	jTable.setDefaultEditor(UShort.class, new UShortCellEditor());
	model.setEditable(true);
    }

    // See comment in VertexListView
    protected void removeSelectedRows() {
	int[] selected = jTable.getSelectedRows();
	for (int i = selected.length - 1; i >= 0; i--) {
	    model.getList().remove(selected[i]);
	}
	model.fireTableDataChanged();
    }

    /**
     * quantity is not used. One zero value is appended at the end.
     */
    protected void addRow(int quantity) {
	model.getList().add(new UShort(
		(char)(0)));
	model.fireTableDataChanged();
    }

    /**
     * Selection changes here are not sent anywhere.
     */
    public void valueChanged(ListSelectionEvent e) {}

    // Nothing is dragged out of this list. Dropping vertex references onto it
    // inserts their indices as UShorts at the drop row, or at the end of the
    // list when dropped below the last row.

    public Object drag() {
	return null;
    }
    public void drop(VertexRef[] vertexrefs, DropTargetDropEvent e) {	
	int rowIndex = jTable.rowAtPoint(e.getLocation());
	// rowAtPoint returns -1 below the last row, so the drop appends at the end.
	if (rowIndex == -1) { // Dragged to an empty part of the table
	    rowIndex = jTable.getRowCount();
	}

	for (int j=0; j < vertexrefs.length; j++) {
	    // The index goes up after each insert, so dropped refs keep their order. Three refs
	    // dropped at row 2 fill rows 2, 3 and 4.
	    model.getList().add(rowIndex++, new UShort(vertexrefs[j].getIndex()));
	}
	model.fireTableDataChanged();
    }
}
