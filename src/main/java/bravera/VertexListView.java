package bravera;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Table of vertex coordinates. It follows selections made in ref lists and sends its own selection
 * on to the VertexList.
 */
public class VertexListView extends ListView implements VertexRefSelectionListener {
    public VertexListView(String name) {
	super(name, "Coordinate (X, Y, Z)", null);
	initialize();
    }

    public VertexListView(Element options) {
	super("", "-", null);
	initialize();
	setOptions(options);
    }

    protected void initialize() {
	// Disable the second and third entries of the popup menu
	menu.getComponent(1).setEnabled(false);
	menu.getComponent(2).setEnabled(false);

	// Add the Translate menu option
	JMenuItem translate = new JMenuItem("Translate...");
	// This view handles the menu action. actionPerformed handles Translate and passes every other
	// command to ListView.
	translate.addActionListener(this);
	menu.add(translate);

	jTable.setDefaultEditor(Vertex3D.class, new VertexCellEditor());
	model.setEditable(true);
    }

    // Restores the view's options from an XML element
    public void setOptions(Element data) {
	setName(data.getAttribute("NAME"));
    }

    // Stores the view's options in an XML element
    public Element getOptions(Document doc) {
	Element element = doc.createElement("VERTEX_LIST_VIEW");
	element.setAttribute("NAME", viewName);
	return element;
    }

    // The Translate menu option simply adds a passed in amount to the
    // X, Y and Z coordinates for a vertex. This is not undoable.
    public void actionPerformed(ActionEvent e) {
	// Matched against the menu label text, so renaming the item means changing this string too.
	if ("Translate...".equals(e.getActionCommand())) {
	    translateSelectedVertices();
	}
	else super.actionPerformed(e);
    }

    protected void translateSelectedVertices() {
	JPanel panel = new JPanel();
	JTextField x = new JTextField("0");
	JTextField y = new JTextField("0");
	JTextField z = new JTextField("0");

	panel.setLayout(new GridBagLayout());
	GridBagConstraints label = new GridBagConstraints();
	GridBagConstraints field = new GridBagConstraints();

	// Label constraints
	label.anchor = GridBagConstraints.NORTHWEST;
	// RELATIVE for the label and REMAINDER for the field put each label and field pair on its own
	// row.
	label.gridwidth = GridBagConstraints.RELATIVE;
	label.weightx = 0;
	label.fill = GridBagConstraints.NONE;

	// Field constraints
	field.anchor = GridBagConstraints.NORTHWEST;
	field.gridwidth = GridBagConstraints.REMAINDER;
	// Only the field column stretches as the dialog widens.
	field.weightx = 1;
	field.fill = GridBagConstraints.HORIZONTAL;

	panel.add(new JLabel("X"), label); panel.add(x, field);
	panel.add(new JLabel("Y"), label); panel.add(y, field);
	panel.add(new JLabel("Z"), label); panel.add(z, field);

	// With null options and initial value, the dialog shows the standard OK and Cancel buttons.
	int selection = JOptionPane.showOptionDialog(
	    Config.mainWindow,
	    panel, "Translate selected vertices",
	    JOptionPane.OK_CANCEL_OPTION,
	    JOptionPane.PLAIN_MESSAGE,
	    null, null, null);

	switch (selection) {
	case JOptionPane.OK_OPTION:

	    // All three fields are parsed before any vertex is changed. Text that is not a number
	    // throws NumberFormatException, and then no vertex moves.
	    float dx = Float.parseFloat(x.getText());
	    float dy = Float.parseFloat(y.getText());
	    float dz = Float.parseFloat(z.getText());

	    int[] selected = jTable.getSelectedRows();
	    for (int i=0; i < selected.length; i++) {
		Vertex3D vertex = ((VertexList)model.getList()).vertexAt(selected[i]);
		vertex.x += dx;
		vertex.y += dy;
		vertex.z += dz;
	    }
	    jTable.repaint();
	    break;

	// Cancelling or closing the dialog leaves every vertex unchanged.
	case JOptionPane.CANCEL_OPTION:
	case JOptionPane.CLOSED_OPTION:
	}
    }

    // ListSelectionListener interface
    // Broadcast the list of selected objects
    public void valueChanged(ListSelectionEvent e) {
	// Skip the events fired during a drag-select and send only the final selection.
	if (e.getValueIsAdjusting()) return;

	Object[] selected = getSelectedValues();
	((VertexList)getList()).verticesSelected(selected); // Broadcast 3D selection
    }

    // VertexRefSelectionListener interface
    public void vertexRefsSelected(Object[] vertexrefs) {
	// An empty array leaves the current selection as it is.
	if (vertexrefs.length >= 1) {
	    jTable.clearSelection();

	    char index = 0;
	    int scroll_index = 0;
	    for (int i=0; i < vertexrefs.length; i++) {
		index = ((VertexRef)vertexrefs[i]).getIndex();
		// The view scrolls to the row of the first ref.
		if (i == 0) scroll_index = index;
		jTable.addRowSelectionInterval(index, index);
	    }

	    tableScrollPane.getViewport().setViewPosition(
		jTable.getCellRect(scroll_index, 0, true).getLocation());
	}
    }

    // Return array of VertexRefs
    public Object drag() {
	int[] rows = jTable.getSelectedRows();

	VertexRef[] refs = new VertexRef[rows.length];
	for (int i=0; i < rows.length; i++) {
	    // Rows are cast to char, so only their low 16 bits are kept.
	    refs[i] = new VertexRef((char)(rows[i]));
	}

	return refs;
    }

    // ListView is structured such that it is easy to add or remove rows from
    // a table. At its simplest, we can implement two methods, removeSelectedRows()
    // and addRow().

    // Another complication with PSDL files is that fields can be (will be) modified
    // by moving other fields around, but elsewhere in the file, other pieces of data
    // will reference these fields. In the case of VertexListView, we cannot change
    // the order of elements without the VertexRefList elsewhere in the file referencing
    // a now-incorrect vertex. For this reason, when a vertex is inserted or deleted,
    // all references to vertices elsewhere in the file would need to be changed to
    // point at the appropriate place.

    protected void removeSelectedRows() {
	// Removing a vertex moves every later vertex down by one. Refs elsewhere are not changed here.
	int[] selected = jTable.getSelectedRows();

	// The remove() method shifts all elements above an entry down when that entry
	// is removed, so remove a list of rows, you need to work backwards-- remove
	// the last entry first, then the second to last, and so on.

	for (int i = selected.length - 1; i >= 0; i--) {
	    model.getList().remove(selected[i]);
	}
	model.fireTableDataChanged();
    }

    /**
     * index is not used. The new vertex is always appended at the end, so existing vertex indices
     * do not change.
     */
    protected void addRow(int index) {
	model.getList().add(new Vertex3D());
	model.fireTableDataChanged();
    }
}
