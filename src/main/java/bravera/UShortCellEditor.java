package bravera;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class UShortCellEditor extends DefaultCellEditor {
    protected JTextField textField = (JTextField)getComponent();

    public UShortCellEditor() {
	super(new JTextField());
    }

    public Object getCellEditorValue() {
	// The text is read as hex, so "1a" gives 26. Only the low 16 bits are kept, so "10000" gives
	// 0. Text with spaces or non-hex characters throws NumberFormatException.
	char c = (char)(Integer.parseInt(textField.getText(), 16));
	return new UShort(c);
    }

    /** Text that does not parse keeps the editor open, as JTable's own editors do. */
    public boolean stopCellEditing() {
	try { getCellEditorValue(); } catch (NumberFormatException e) { return false; }
	return super.stopCellEditing();
    }
}
