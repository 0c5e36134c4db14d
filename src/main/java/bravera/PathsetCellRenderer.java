/*
 * Serves as both renderer and editor for Pathset cells, with one shared panel that shows a hex
 * field for unknown0 beside a label with the name. getPanel loads a pathset into these widgets and
 * remembers it, and getCellEditorValue copies the edited hex value back into that same pathset.
 */
package bravera;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer and editor of Pathset cells: the pathset's unknown0 in hex, followed by its name.
 */
public class PathsetCellRenderer extends DefaultCellEditor implements TableCellRenderer {
    protected HexField hexField;
    protected JLabel name = new JLabel();
    protected JPanel panel = new JPanel(new BorderLayout());
    protected Pathset pathset;

    public PathsetCellRenderer() {
	// The hex field is the editor's component, and getComponent hands it back so the panel can lay
	// it out.
	super(new HexField());
	hexField = (HexField) getComponent();
	hexField.setColumns(8);
	panel.add(hexField, BorderLayout.WEST);
	panel.add(name);
    }

    protected Component getPanel(JTable table, Object value, boolean isSelected) {
	// The pathset is kept so that getCellEditorValue writes into that same object.
	pathset = (Pathset) value;
	hexField.setValue(pathset.getUnknown0());
	name.setText(pathset.getName());
	panel.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
	return panel;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						   boolean hasFocus, int row, int column) {
	return getPanel(table, value, isSelected);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
						 int row, int column) {
	// While editing, the cell is always painted in the selection colour.
	return getPanel(table, value, true);
    }

    /**
     * Relies on getPanel having been called for this cell first, since it writes into the pathset
     * remembered there.
     */
    public Object getCellEditorValue() {
	pathset.setUnknown0(hexField.getValue());
	return pathset;
    }
}
