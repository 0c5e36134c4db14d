package bravera;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class BlockRefCellEditor extends DefaultCellEditor {

    protected JTextField textField;

    public BlockRefCellEditor(){
	super(new JTextField());
	textField = (JTextField) getComponent();
    }

    public Object getCellEditorValue(){
	// The text is parsed as hex to match BlockRef.toString, and non-hex text throws
	// NumberFormatException.
	int i = Integer.parseInt(textField.getText(), 16);

	// Only the low 16 bits are kept. For example, "10000" gives index 0.
	return new BlockRef((char) i);
    }

    /** Text that does not parse keeps the editor open, as JTable's own editors do. */
    public boolean stopCellEditing(){
	try { getCellEditorValue(); } catch (NumberFormatException e) { return false; }
	return super.stopCellEditing();
    }
}
