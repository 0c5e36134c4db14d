/*
 * Shows a path's points in an editable table. The first four menu entries are disabled, and each
 * finished selection change is passed on to the PathPointList being shown. New rows are always
 * appended, whatever position is asked for. Options are saved as a VERTEX_LIST_VIEW element that
 * carries only the view name.
 */
package bravera;

import java.awt.event.ActionEvent;

import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PathPointListView extends ListView
    implements PathPointSelectionListener {

  public PathPointListView(String viewName) {
    super(viewName, "Unknown2, X, Y, Z", null);
		initialize();
  }

  public PathPointListView(Element options) {
    super("", "-", null);
	  initialize();
    setOptions(options);
  }

  protected void initialize() {
    menu.getComponent(0).setEnabled(false);
    menu.getComponent(1).setEnabled(false);
    menu.getComponent(2).setEnabled(false);
    menu.getComponent(3).setEnabled(false);
    model.setEditable(true);
  }

  public void setOptions(Element options) {
    String viewName = options.getAttribute("NAME");
    setName(viewName);
  }

  public Element getOptions(Document doc) {
    Element options = doc.createElement("VERTEX_LIST_VIEW");
    options.setAttribute("NAME", viewName);
    return options;
  }

  public void actionPerformed(ActionEvent e) {
    e.getActionCommand();
  }

  public void valueChanged(ListSelectionEvent e) {
  	// Events sent while the selection is still being dragged are skipped, so the list is told only
  	// once per finished change.
  	if(e.getValueIsAdjusting()) return;

    Object[] sel = getSelectedValues();
    ((PathPointList)getList()).pathPointsSelected(sel);
  }

  public Object drag() {
    return null;
  }

  public void drop(Object o) {
  }

  protected void removeSelectedRows() {
	  int[] selRows = jTable.getSelectedRows();
    // Rows are removed from the highest selected index down so earlier removals don't shift later
    // ones; with rows {1,3} selected, removing 1 first would move the old row 3 to 2.
    for(int i = selRows.length-1; i >= 0; i--) {
			model.getList().remove(selRows[i]);
		}
    model.fireTableDataChanged();
	}

	protected void addRow(int position) {
    // The position argument is ignored, so a blank PathPoint always goes at the end.
    model.getList().add(new PathPoint());
    model.fireTableDataChanged();
	}

  public void pathPointsSelected(Object[] p) {
  }
}
