/*
 * A split pane with a two-column table of list items on the left and an optional data view on the
 * right. setList hands a Vector to the inner table model, which shows each element beside its hex
 * index. A popup menu sends its commands to addRow and removeSelectedRows; by default these only
 * show error dialogs. The divider position is followed through property change events, so it can
 * be restored when a data view is set again.
 */
package bravera;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Base for all data views.
 */

public abstract class ListView extends JSplitPane
                               implements ListSelectionListener,
                                          ActionListener, MouseListener,
                                          SimpleDNDSourceTarget,
                                          PropertyChangeListener {

	/**
	 * -1 means no divider position is remembered: setDataView then starts at half, and clearing
	 * the data view resets the value to -1.
	 */
	protected int dividerLocation = -1;

	protected Vector list;
	protected String viewName;  // Window title

  protected JPanel listPanel = new JPanel();
  protected JLabel title;
  protected ListTableModel model = new ListTableModel();
  protected ExtendedJTable jTable = new ExtendedJTable(model);
	protected JScrollPane tableScrollPane;

  protected JPopupMenu menu = new JPopupMenu();
  protected static final int ADD_LAST = 0;
  protected static final int ADD_BEFORE = 1;
  protected static final int ADD_AFTER = 2;

  protected DataView dataView = null;

	protected DNDComponent dndComponent = new DNDComponent(this, jTable, 1);

  /**
   * Keeps the Vector it is given rather than a copy, so edits made through setValueAt change the
   * caller's list.
   */
  protected class ListTableModel extends AbstractTableModel {
    protected Vector values = new Vector();
    protected boolean isEditable = false;

    public ListTableModel() {
    }

    public void setEditable(boolean editable) {
      isEditable = editable;
    }

    public void setList(Vector values) {
      this.values = values;
      fireTableDataChanged();
    }

    public Vector getList() {
			return values;
    }

    public int getColumnCount() { return 2; }

    public int getRowCount() {
      // A null list reads as zero rows, and getValueAt then returns null for every cell.
      return (null == values) ? 0 : values.size();
    }

    public Object getValueAt(int row, int col) {
      Object value = null;

      if (null != values) {
        switch (col) {
          case 0:
            // Row 26 shows as "1a".
            value = new String(Integer.toHexString(row));
            break;
          case 1:
            value = values.elementAt(row);
            break;
          default:
            break;
        }
      }
      return value;
    }

    public void setValueAt(Object value, int row, int col) {
      if (col == 1 && null != values) {
        values.setElementAt(value, row);
        fireTableCellUpdated(row, col);
      }
    }

    public boolean isCellEditable(int row, int col) {
      return (isEditable && col == 1);
    }

    public Class getColumnClass(int col) {
      if (col == 0)
        return String.class;
      else {
        // The class of the first element stands for the whole column; an empty or null list gives
        // null.
        return (null != values && values.size() >= 1) ?
                values.elementAt(0).getClass() : null;
      }
    }
  }

  public ListView(String viewName, String listTitle, DataView dataView) {
    initialize(viewName, listTitle, dataView);
  }

  protected void initialize(String viewName, String listTitle, DataView dataView) {
    this.viewName = viewName;
    title = new JLabel(this.viewName);
    title.setAlignmentX(Component.LEFT_ALIGNMENT);
    title.setAlignmentY(Component.TOP_ALIGNMENT);

    // List
    jTable.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    jTable.getColumnModel().getColumn(0).setHeaderValue("Index");
    jTable.getColumnModel().getColumn(1).setHeaderValue(listTitle);
    jTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    jTable.getSelectionModel().addListSelectionListener(this);
    listPanel.setLayout(new BorderLayout());
    listPanel.add(title, BorderLayout.NORTH);
		tableScrollPane = new JScrollPane(jTable);
    listPanel.add(tableScrollPane);
    // List
    setLeftComponent(listPanel);

    // Runs before the property change listener is added, so the initial divider position is stored
    // directly rather than through propertyChange.
    setDataView(dataView);

		setDividerSize(2); // Size of the divider
		setDividerLocation(0.5); // Set to fifty-fifty
		// Reads back the location the pane actually holds, so the hook and the remembered value
		// both get that number.
		setPreferredListSize(getDividerLocation()); // Inform about current divider location
		dividerLocation = getDividerLocation();

    // The popup menu
    createPopupMenu();
    jTable.addMouseListener(this);

		// Add property change listener
		addPropertyChangeListener(this);

    // Repaint
    revalidate();
  }

	/**
	 * Hook that receives every new divider position; it does nothing here.
	 */
	protected void setPreferredListSize(int width) {
		// Do nothing
	}

  protected void createPopupMenu() {
    JMenuItem item;

    item = new JMenuItem("Add last");
    item.addActionListener(this);
    menu.add(item);
    item = new JMenuItem("Add before");
    item.addActionListener(this);
    menu.add(item);
    item = new JMenuItem("Add after");
    item.addActionListener(this);
    menu.add(item);
    item = new JMenuItem("Remove");
    item.addActionListener(this);
    menu.add(item);
  }

  protected DataView getDataView() {
    return (dataView);
  }

  /**
   * Restores the remembered divider position, or starts at half if none is stored. Without a view,
   * the divider goes to the far end and the memory is cleared.
   */
  protected void setDataView(DataView view) {
    this.dataView = view;
    // Data view
    if (null != dataView) {
      setRightComponent(dataView.getComponent());
			if (dividerLocation == -1) {
				setDividerLocation(0.5);
				dividerLocation = getDividerLocation();
			}
			else
				setDividerLocation(dividerLocation);
    }
    else {
      setRightComponent(null);
			// dataView is already null here, so propertyChange does not store this far-end
			// position.
			setDividerLocation(1.0);
			dividerLocation = -1;
		}
    // Repaint
    revalidate();
  }

  /** Sets the view name (title). */
  public void setName(String name) {
    // Overrides Component's name, so getName returns the title text.
    viewName = name;
    title.setText(viewName);
  }

	/** Returns the view name (title). */
	public String getName() {
		return viewName;
  }

  public void dataChanged() {
    model.fireTableRowsUpdated(0, jTable.getRowCount() - 1);
  }

  /** Creates a table with index in 1st column, and objects in the 2nd.
    * The 2nd column is the list passed on.
    */
  public void setList(Vector list) {
    // A selected row may lie past the end of the new list, where the model's listeners read it.
    jTable.clearSelection();
    ((ListTableModel) jTable.getModel()).setList(list);
  }

  /** Returns the list showed in 2nd column. */
  public Vector getList() {
    return model.getList();
  }

  public void clearSelection() {
    jTable.clearSelection();
  }

  /** Selects non-adjacent objects. */
  public void select(Object[] objects) {
    // firstRow comes only from the first object: if that object is missing, firstRow stays -1 and
    // nothing scrolls, even when later objects are selected.
    int row, firstRow = -1;
    jTable.clearSelection();
    Vector v = model.getList();

    for (int i = 0; i < objects.length; i++) {
      row = v.indexOf(objects[i]);
      // An object that is not in the list (-1) is left out.
      if (row != -1) jTable.addRowSelectionInterval(row, row);
      if (i == 0) {
        firstRow = row;
      }
    }
    // Scroll to the first selected object
    if ((firstRow != -1) && (tableScrollPane != null)) {
      // Moves the viewport so the first selected row's cell sits at its top-left corner.
      tableScrollPane.getViewport().setViewPosition(jTable.getCellRect(firstRow, 0, true).getLocation());
    }
  }

  /** Returns an integer array with all selected rows. */
  public int[] getSelectedIndices() {
    return jTable.getSelectedRows();
  }

  /** Returns an object array with all selected values. */
  protected Object[] getSelectedValues() {
    Vector v = new Vector();
    int[] rows = jTable.getSelectedRows();

    for (int i = 0; i < rows.length; i++)
      v.add(model.getValueAt(rows[i], 1));

    return v.toArray();
  }

  /**
   * Commands are matched by the menu item text, so a renamed item in createPopupMenu no longer
   * reaches its action.
   */
  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();

    if ("Add last".equals(command))
      addRow(ADD_LAST);
    else if ("Add before".equals(command))
      addRow(ADD_BEFORE);
    else if ("Add after".equals(command))
      addRow(ADD_AFTER);
    else if ("Remove".equals(command))
      removeSelectedRows();
  }

  /**
   * Default behaviour for a list that can't be edited; a subclass overrides it to remove rows.
   */
  protected void removeSelectedRows() {
    // Not supported by default.
    JOptionPane.showMessageDialog(this, "Can't remove from this list.", "Error", JOptionPane.ERROR_MESSAGE);
  }

  /**
   * where is ADD_LAST, ADD_BEFORE or ADD_AFTER; by default no row is added.
   */
  protected void addRow(int where) {
    // Not supported by default.
    JOptionPane.showMessageDialog(this, "Can't add to this list.", "Error", JOptionPane.ERROR_MESSAGE);
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
    maybeShowPopup(e);
  }

  public void mouseReleased(MouseEvent e) {
    maybeShowPopup(e);
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  /**
   * Checked on both press and release because platforms differ in which of these events is the
   * popup trigger.
   */
  private void maybeShowPopup(MouseEvent e) {
    if (e.isPopupTrigger()) {
      menu.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  public void setOptions(Element options) {
    // The default only logs to standard error; the getOptions default below also returns null.
    System.err.println("ListView.setOptions: Top level method called.");
  }

  public Element getOptions(Document doc) {
    System.err.println("ListView.getOptions: Top level method called.");
    return (null);
  }

	/**
	 * Passes every divider move to the list size hook, but stores the position only while a data
	 * view is shown.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Keep track of the divider location
		if ("dividerLocation".equals(event.getPropertyName())) {
			Integer newLocation = (Integer) event.getNewValue();
			setPreferredListSize(newLocation);
			// Without a data view the divider stands at the far side, which is no place to restore.
			if (dataView != null)
				dividerLocation = newLocation.intValue();
		}
	}
}
