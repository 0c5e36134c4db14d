/*
 * Turns the cell text "index, block" back into a PerimeterVertex, reading both parts as hex and
 * "-" as no block.
 */
package bravera;

import java.util.StringTokenizer;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class PerimeterVertexCellEditor extends DefaultCellEditor {

  /**
   * This initializer runs after the super constructor, so getComponent returns the JTextField
   * passed in.
   */
  protected JTextField textField = (JTextField)getComponent();

  public PerimeterVertexCellEditor() {
    super(new JTextField());
  }

  public Object getCellEditorValue() {
    StringTokenizer tk = new StringTokenizer(textField.getText(), ",");
    // "1a, -" gives index 26 and block 0xFFFF; text without a comma makes the second nextToken
    // throw.
    char ref = (char)Integer.parseInt(tk.nextToken().trim(), 16);
    String blockText = tk.nextToken().trim();
    char connectingBlock;
    if("-".equals(blockText.trim())) {
      connectingBlock = (char)0xFFFF;
    }
    else {
      connectingBlock = (char)Integer.parseInt(blockText, 16);
    }
    return new PerimeterVertex(ref, connectingBlock);
  }

  /** Text that does not parse keeps the editor open, as JTable's own editors do. */
  public boolean stopCellEditing() {
    try { getCellEditorValue(); } catch (RuntimeException e) { return false; }
    return super.stopCellEditing();
  }
}
