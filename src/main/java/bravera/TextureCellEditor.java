/*
 * Edits a table cell as plain text and returns a new TextureMap built from that text and the
 * configured texture path each time editing stops.
 */
package bravera;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class TextureCellEditor extends DefaultCellEditor {
  protected JTextField textField;

  public TextureCellEditor() {
    super(new JTextField());
    textField = (JTextField)getComponent();
  }

  public Object getCellEditorValue() {
    return new TextureMap(textField.getText(), Config.texturePath);
  }

}
