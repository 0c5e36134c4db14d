package bravera;

import java.awt.dnd.DropTargetDropEvent;

import javax.swing.event.ListSelectionEvent;

/**
 * Editable list of vertex refs. Its selection highlights the vertices those refs point to.
 */
public class VertexRefListView extends ListView {
    public VertexRefListView(String name) {
	super(name, "Vertex", null);

	jTable.setDefaultEditor(VertexRef.class, new VertexRefCellEditor());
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
     * quantity is not used. One ref to vertex 0 is appended at the end.
     */
    protected void addRow(int quantity) {
	model.getList().add(new VertexRef(
		(char)(0)));
	model.fireTableDataChanged();
    }

    // ListSelectionListener interface
    public void valueChanged(ListSelectionEvent e) {
	if (e.getValueIsAdjusting()) return;

	Object[] selected = getSelectedValues();
	// The vertex list selects and scrolls to the rows these refs name.
	Config.getVertexList().vertexRefsSelected(selected);
    }

    // Always returns null, so vertex references can't be dragged out of
    // this list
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
	    // The dropped VertexRef objects are added themselves, not copies, so they keep the order
	    // they were dropped in.
	    model.getList().add(rowIndex++, vertexrefs[j]);
	}
	model.fireTableDataChanged();
	}
}
