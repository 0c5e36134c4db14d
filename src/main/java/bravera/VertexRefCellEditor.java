package bravera;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class VertexRefCellEditor extends DefaultCellEditor {
    protected JTextField textField = (JTextField)getComponent();

    public VertexRefCellEditor() {
	super(new JTextField());
    }

    public Object getCellEditorValue() {
	// Spaces around the text are trimmed, the rest is read as hex, and only the low 16 bits are
	// kept. Non-hex text throws NumberFormatException.
	char c = (char)(Integer.parseInt(textField.getText().trim(), 16));
	return new VertexRef(c);
    }

    /** Text that does not parse keeps the editor open, as JTable's own editors do. */
    public boolean stopCellEditing() {
	try { getCellEditorValue(); } catch (NumberFormatException e) { return false; }
	return super.stopCellEditing();
    }
}
