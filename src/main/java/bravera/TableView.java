/*
 * Shows a titled, scrollable JTable backed by MyTableModel, which stores each column as a
 * caller-supplied Vector under a heading. The model also puts a generated hex row index in column
 * 0. The view's column methods forward to the model, which fires the change events the table needs
 * to refresh. A right-click popup sends Add and Remove commands through actionPerformed to addRow
 * and removeSelectedRows, which in this class only show an error dialog. The option methods only
 * log, leaving persistence to subclasses.
 */
package bravera;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TableView extends JPanel implements ListSelectionListener, ActionListener, MouseListener{
	/**
	 * Positions passed to addRow, chosen in actionPerformed from the popup command.
	 */
	protected static final int ADD_LAST = 0;
	protected static final int ADD_BEFORE = 1;
	protected static final int ADD_AFTER = 2;
	protected String viewName;
	protected JLabel title;
	/**
	 * Created during field initialisation, so both exist before the constructor's initialize call
	 * wires them up.
	 */
	protected MyTableModel model = new MyTableModel();
	protected ExtendedJTable jTable = new ExtendedJTable(model);
	protected JScrollPane tableScrollPane;
	protected JPopupMenu menu = new JPopupMenu();
		
	public TableView(String name) {
		super();
		initialize(name);
	}

	protected void initialize(String name){
		viewName = name;
		title = new JLabel(viewName);
		title.setAlignmentX(0.0f);
		title.setAlignmentY(0.0f);
		jTable.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		jTable.getSelectionModel().addListSelectionListener(this);
		setLayout(new BorderLayout());
		add(title, BorderLayout.NORTH);
		tableScrollPane = new JScrollPane(jTable);
		add(tableScrollPane);
		createPopupMenu();
		jTable.addMouseListener(this);
		revalidate();
	}
	
	/**
	 * Each item's action command defaults to its label, and actionPerformed compares against these
	 * exact strings, so a renamed label must be changed there too.
	 */
	protected void createPopupMenu(){
		JMenuItem addLast = new JMenuItem("Add last");
		addLast.addActionListener(this);
		menu.add(addLast);
		JMenuItem addBefore = new JMenuItem("Add before");
		addBefore.addActionListener(this);
		menu.add(addBefore);
		JMenuItem addAfter = new JMenuItem("Add after");
		addAfter.addActionListener(this);
		menu.add(addAfter);
		JMenuItem remove = new JMenuItem("Remove");
		remove.addActionListener(this);
		menu.add(remove);
	}
	
	/**
	 * Overrides Component's name accessors to keep viewName and the title label in step; the
	 * Component's own name is left unset.
	 */
	public void setName(String name){
		this.viewName = name;
		title.setText(viewName);
	}

	public String getName(){
		return viewName;
	}
	
	/**
	 * Column Vectors are held by reference, so direct changes to them show only after this marks
	 * every row as updated. With no rows it passes 0 and -1.
	 */
	public void dataChanged(){
		((MyTableModel)jTable.getModel()).fireTableRowsUpdated(0,jTable.getRowCount()-1);
	}

	/**
	 * Skips events while the selection is still changing and otherwise does nothing here; a
	 * subclass can override it to react to a settled selection.
	 */
	public void valueChanged(ListSelectionEvent event){
		if (event.getValueIsAdjusting()){
			return;
		}
	}

	/**
	 * The Vector is stored rather than copied. When it is the first column, its size sets the row
	 * count.
	 */
	public void addColumn(String title, Vector data){
		((MyTableModel)jTable.getModel()).addColumn(title, data);
	}
	
	public void removeColumn(int column){
		((MyTableModel)jTable.getModel()).removeColumn(column);
	}
	
	/**
	 * Column 0 has no stored data and returns null.
	 */
	public Vector getColumnData(int column){
		return ((MyTableModel)jTable.getModel()).getColumnData(column);
	}

	public void setColumnData(int column, Vector data){
		((MyTableModel)jTable.getModel()).setColumnData(column, data);
	}
	
	/**
	 * Includes the index column, so one data column gives a count of 2.
	 */
	public int getColumnCount(){
		return jTable.getColumnCount();
	}
	
	public int getRowCount(){
		return jTable.getRowCount();
	}
	
	public void setDefaultEditor(Class c, TableCellEditor editor){
		jTable.setDefaultEditor(c, editor);
	}

	public void clearSelection(){
		jTable.clearSelection();
	}

	public int[] getSelectedIndices(){
		return jTable.getSelectedRows();
	}
		
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if ("Add last".equals(command)  ) {
			addRow(ADD_LAST);
		} else if ("Add before".equals(command)){
			addRow(ADD_BEFORE);
		} else if ("Add after".equals(command)){
			addRow(ADD_AFTER);
		} else if ("Remove".equals(command)){
			removeSelectedRows();
		}
	}
	
		/**
		 * These base versions refuse with an error dialog; a subclass can override them to really
		 * change its list.
		 */
		protected void removeSelectedRows(){
			JOptionPane.showMessageDialog(this, "Can't remove from this list.", "Error", JOptionPane.ERROR_MESSAGE);
		}

		protected void addRow(int position){
			JOptionPane.showMessageDialog(this, "Can't add to this list.", "Error", JOptionPane.ERROR_MESSAGE);
		}
		
		public void mouseClicked(MouseEvent event){
		}
	
		public void mousePressed(MouseEvent event){
			maybeShowPopup(event);
		}
		
		public void mouseReleased(MouseEvent event){
			maybeShowPopup(event);
		}
	
		public void mouseEntered(MouseEvent event){
		}

		public void mouseExited(MouseEvent event){
		}
		
 		/**
 		 * Platforms differ on whether the popup trigger arrives on press or on release, so both
 		 * mouse handlers call this.
 		 */
 		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				menu.show(e.getComponent(), e.getX(), e.getY());
			}
		}


	/**
	 * Holds a Vector of column Vectors and a parallel Vector of headings. Model column c maps to
	 * columns[c-1] and headings[c-1], and column 0 is generated.
	 */
	protected class MyTableModel extends AbstractTableModel {
		protected boolean isEditable = false;
		protected Vector columns = new Vector();
		protected Vector headings = new Vector();
		
		public MyTableModel(){
		}
		
		public void setEditable(boolean b){
			isEditable = b;
		}
		
		public int getColumnCount(){
			return columns.size() + 1;
		}
		
		public int getRowCount(){
			// The row count is the first data column's size; the other columns must be at least as
			// long, or getValueAt throws on their extra rows.
			return (getColumnCount() == 1) ? 0 : ((Vector)columns.elementAt(0)).size();
		}
		
		public Object getValueAt(int row, int column) throws ArrayIndexOutOfBoundsException{
			Object toReturn = null;
			if (column >= getColumnCount()){
				throw new ArrayIndexOutOfBoundsException("Column: " + column + " >= " + getColumnCount());
			} else if (row >= getRowCount()){
				throw new ArrayIndexOutOfBoundsException("Row: " + row + " >= " + getRowCount());
			} else if (column == 0){
				// The index column shows the row number in hex: row 26 gives "1a".
				toReturn = new String(Integer.toHexString(row));
			} else {
				toReturn = ((Vector)columns.elementAt(column-1)).elementAt(row);
			}
			return toReturn;
		}

		public void setValueAt(Object o, int row, int column){
			// Column 0 and columns past the end are ignored; the row is not range-checked here.
			if (column >= 1 && column < getColumnCount()){
				((Vector)columns.elementAt(column-1)).setElementAt(o, row);
				fireTableCellUpdated(row, column);
			}
		}
		
		public boolean isCellEditable(int row, int column){
			// No cell is editable until setEditable(true), and the index column never is.
			return isEditable && column >= 1;
		}
		
		public Class getColumnClass(int column){
			Class toReturn = null;
			if (column == 0){
				toReturn = Integer.class;
			} else {
				// The column class is taken from the first row's value; a null there yields Object,
				// which has a default renderer.
				Object test = getValueAt(0, column);
				toReturn = (test == null) ? Object.class : test.getClass();
			}
			return toReturn;
		}
		
		public String getColumnName(int column){
			String toReturn = null;
			if (column == 0){
				toReturn = "Index";
			} else {
				toReturn = (String)headings.elementAt(column-1);
			}
			return toReturn;
		}
				
		public void addColumn(String heading, Vector data){
			columns.add(data);
			headings.add(heading);
			// The structure change makes the JTable rebuild its columns, so the new heading
			// appears.
			fireTableStructureChanged();
			fireTableDataChanged();
		}
		
		public void removeColumn(int column){
			// Column 0 and out-of-range columns are ignored, as in setValueAt.
			if (column >= 1 && column < getColumnCount()){
				columns.removeElementAt(column-1);
				headings.removeElementAt(column-1);
				fireTableStructureChanged();
				fireTableDataChanged();
			}
		}
	
		public Vector getColumnData(int column){
			Vector toReturn = null;
			if (column == 0){
				toReturn = null;
			} else {
				toReturn = (Vector)columns.elementAt(column-1);
			}
			return toReturn;
		}
		
		public void setColumnData(int column, Vector data){
			// When this replaces column 1, a Vector of another length changes the row count.
			if (column > 0 && column < getColumnCount()){
				columns.setElementAt(data, column-1);
				fireTableDataChanged();
			}
		}
	}

	/**
	 * These base versions only log to standard error, and getOptions returns null. A subclass can
	 * override both to save and restore its settings as XML elements.
	 */
	public void setOptions(Element e){
		System.err.println("TableView.setOptions: Top level method called.");
	}
	
	public Element getOptions(Document d){
		System.err.println("TableView.getOptions: Top level method called.");
		return null;
	}
}
