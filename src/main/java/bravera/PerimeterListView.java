/*
 * Edits a perimeter as a table of PerimeterVertex rows. Rows can be added, removed, or dropped in
 * from vertex references, and each finished selection is forwarded to the global vertex list.
 */
package bravera;

import java.awt.Point;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.event.ListSelectionEvent;

public class PerimeterListView extends ListView {

  public PerimeterListView(String viewName) {
    super(viewName, "Vertex, block", null);
    // Cells are edited as hex text and parsed back by PerimeterVertexCellEditor.
    jTable.setDefaultEditor(PerimeterVertex.class, new PerimeterVertexCellEditor());
    model.setEditable(true);
  }

  protected void removeSelectedRows() {
	  int[] selRows = jTable.getSelectedRows();
    for(int i = selRows.length-1; i >= 0; i--) {
			model.getList().remove(selRows[i]);
		}
    model.fireTableDataChanged();
	}

  protected void addRow(int position) {
    // 0xFFFF marks that there is no connecting block, which is shown as "-".
    PerimeterVertex v = new PerimeterVertex((char)0, (char)0xFFFF);
    PerimeterList list = (PerimeterList)model.getList();
    int row = 0;
		// ADD_BEFORE inserts at the selected row and ADD_AFTER after the last selected row, e.g.
		// rows {2,4} give 5; both use row 0 when nothing is selected.
		switch(position) {
    // Add at end
      case ADD_LAST: {
                row = list.size();
                break;
              }
    // Add at cursor
      case ADD_BEFORE: {
                row = jTable.getSelectedRow();
                if(row == -1) {
	                row = 0;
                }
                break;
              }
    // Add after
      case ADD_AFTER: {
                int[] selRows = jTable.getSelectedRows();
                if(selRows.length == 0) {
  	              row = 0;
                }
                else {
	                row = selRows[selRows.length-1]+1;
                }
                break;
              }
		}
    list.add(row, v);
    model.fireTableDataChanged();
	}

  public void valueChanged(ListSelectionEvent e) {
  	if(e.getValueIsAdjusting()) return;

    Object[] sel = getSelectedValues();
    Config.getVertexList().vertexRefsSelected(sel);
  }

  public Object drag() {
    return null;
  }

  /**
   * Dropped references are inserted in order from the row under the pointer, or appended if the
   * pointer is below the last row. Dropping three references on row 1 places them at rows 1, 2 and
   * 3.
   */
  public void drop(VertexRef[] vertexRefs, DropTargetDropEvent dtde) {
    Point p = dtde.getLocation();
    int dropRow = jTable.rowAtPoint(p);
    if(dropRow == -1) {
      dropRow = jTable.getRowCount();
    }
    VertexRef v;
    for(int i = 0; i < vertexRefs.length; i++) {
      v = vertexRefs[i];
      PerimeterVertex pv = new PerimeterVertex(v.getIndex(), (char)0xFFFF);
      model.getList().add(dropRow++, pv);
    }
    model.fireTableDataChanged();
  }
}
