package bravera;

import java.util.Vector;

import javax.swing.event.ListSelectionEvent;

/**
 * A list of paths that cannot be added through the menu, edited in cells or dragged. Selections
 * drive a lazily created PathView and any registered listeners.
 */
public class PathListView extends ListView {

  // Objects notified when paths are selected
  protected Vector pathSelectionListeners = new Vector();

  public PathListView(String title) {
    super(title, "Path", null);
    // Paths can't be added via the menu
    menu.getComponent(0).setEnabled(false);
    // The first four menu entries are disabled together with cell editing below.
    menu.getComponent(1).setEnabled(false);
    menu.getComponent(2).setEnabled(false);
    menu.getComponent(3).setEnabled(false);
    model.setEditable(false);
  }

  protected void removeSelectedRows() {
    int selectedRows[] = jTable.getSelectedRows();
    // Removal runs from the highest index down, so earlier removals do not shift rows still to be
    // removed. For example, with rows 2 and 5 selected, 5 goes first and 2 stays valid.
    for (int i = selectedRows.length - 1; i >= 0; i--) {
      model.getList().remove(selectedRows[i]);
    }
    model.fireTableDataChanged();
  }

  /**
   * op 0 appends, op 1 inserts at the selected row, and op 2 inserts after the last selected row.
   * With no selection, ops 1 and 2 use index 0.
   */
  protected void addRow(int op) {
    PathList list = (PathList)model.getList();
    int index = 0;
    switch (op) {
      case ADD_LAST:
        // Add to end
        index = list.size();
        break;
      case ADD_BEFORE:
        // Insert
        index = jTable.getSelectedRow();
        if (index == -1) index = 0;
        break;
      case ADD_AFTER:
        int rows[] = jTable.getSelectedRows();
        if (rows.length == 0) index = 0;
        else index = rows[rows.length - 1] + 1;
        break;
    }
    list.add(index, new Path());
    model.fireTableDataChanged();
  }

  public void setList(PathList list) {
    super.setList(list);
    // A new list drops the old view; a PathView is made on the first selection.
    removePathSelectionListener((PathSelectionListener)dataView);
    setDataView(null); // Lazy frame creation
  }

  // Unlike other split panes, this one lets a revalidate reach PathsetView's scrolling panel, so
  // that panel takes the new size when a PathView comes or goes.
  public boolean isValidateRoot() { return false; }

  protected void setDataView(DataView view) {
    super.setDataView(view);
    // Laid out at the present width first, so the divider set there holds while the panel
    // around it takes the new size.
    validate();
  }

  public void valueChanged(ListSelectionEvent e) {
    // Only the final selection is handled, not the intermediate events during a drag.
    if (e.getValueIsAdjusting()) return;
    if (getDataView() == null) {
      // Created once, and registered as a listener at the same moment so it gets every later
      // selection.
      setDataView(new PathView());
      // Send path selection events:
      addPathSelectionListener((PathSelectionListener)dataView);
    }
    // Listeners are notified before the list itself.
    Object[] rows = getSelectedValues();
    // Notify interested parties first
    for (int i = 0; i < pathSelectionListeners.size(); i++) {
      ((PathSelectionListener)pathSelectionListeners.elementAt(i)).
        pathsSelected(rows);
    }
    // Then the list itself
    ((PathList)getList()).pathsSelected(rows);
  }

  /**
   * Adds an object to be notified when paths are selected.
   */
  public void addPathSelectionListener(PathSelectionListener psl) {
    pathSelectionListeners.add(psl);
  }

  /**
   * Removes an object that was receiving path selection events.
   */
  public void removePathSelectionListener(PathSelectionListener psl) {
    pathSelectionListeners.remove(psl);
  }

  // Drag-and-drop is not supported
  public Object drag() { return null; }
  public void drop(Object o) { }

}
