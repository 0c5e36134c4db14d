package bravera;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class HeightCellEditor extends DefaultCellEditor {

    protected JTextField textField;

    public HeightCellEditor(){
	super(new JTextField());
	textField = (JTextField) getComponent();
    }

    public Object getCellEditorValue(){
	String str = textField.getText().trim();
	// Everything except digits, dots and the minus sign is removed, so "-1.5m" becomes -1.5. Text
	// left empty makes parseFloat throw.
	str = str.replaceAll("[^-0-9.]*", "");
	return new Height(Float.parseFloat(str));
    }

    /** Text that does not parse keeps the editor open, as JTable's own editors do. */
    public boolean stopCellEditing(){
	try { getCellEditorValue(); } catch (NumberFormatException e) { return false; }
	return super.stopCellEditing();
    }
}
