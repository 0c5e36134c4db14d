/*
 * Edits an INSTComponent cell as its block ID in a HexField. getTableCellEditorComponent remembers
 * the component and shows its ID, and getCellEditorValue stores the parsed field value back into
 * that same object and returns it.
 */
package bravera;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

/**
 * Table cell editor for <code>INSTComponent</code>.
 *
 * @see bravera.INSTComponent
 * @see bravera.INSTComponentListView
 * @see bravera.HexField
 */

public class INSTCellEditor extends DefaultCellEditor
{
  protected INSTComponent component;
  protected ListView listView;
  protected HexField textField;
  
  public INSTCellEditor(ListView listView)
  {
    super(new HexField());
    this.listView = listView;
    textField = (HexField)getComponent();
  }
  
  public Object getCellEditorValue()
  {
    // Depends on getTableCellEditorComponent having set component first; an empty field stores
    // block ID 0.
    component.setBlockID(textField.getValue());
    return component;
  }
  
  public Component getTableCellEditorComponent(JTable table, Object value,
					       boolean isSelected, int row,
					       int column)
  {
    component = ((INSTComponent)value);
    textField.setValue(component.getBlockID());
    return textField;
  }
}
