package bravera;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class VertexCellEditor extends DefaultCellEditor {
    protected JTextField textField = (JTextField)getComponent();

    public VertexCellEditor() {
	super(new JTextField());
    }

    public Object getCellEditorValue() {
	// The typed text goes to Vertex3D's string constructor as it is.
	return new Vertex3D(textField.getText());
    }

    /** Text that does not parse keeps the editor open, as JTable's own editors do. */
    public boolean stopCellEditing() {
	try { getCellEditorValue(); } catch (NumberFormatException e) { return false; }
	return super.stopCellEditing();
    }
}
