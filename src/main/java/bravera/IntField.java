package bravera;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/** Textfield for integers.
  */
public class IntField extends JTextField {

  protected class IntDocument extends PlainDocument {

    public void insertString(int offs,
                             String str,
                             AttributeSet a) throws BadLocationException {
      char[] source = str.toCharArray();
      char[] result = new char[source.length];
      int j = 0;

      for (int i = 0; i < result.length; i++) {
        // Digits, '-' and whitespace are kept; any other character is dropped and beeps once.
        if (Character.isDigit(source[i]) || '-' == source[i] || Character.isWhitespace(source[i]))
          result[j++] = source[i];
        else
          Toolkit.getDefaultToolkit().beep();
      }
      // Only the first j kept characters are inserted.
      super.insertString(offs, new String(result, 0, j), a);
    }

  }

	/** Returns the numeric representation of the text field.
	 */
  public int getValue() {
		// The whitespace that the document lets in is left out.
		String data = getText().replaceAll("\\s", "");

		// Empty text, or a lone minus, reads as 0 instead of failing to parse.
		if (data.length() == 0 || "-".equals(data))
			return 0;

    return Integer.parseInt(data);
  }

	/** Sets the int value.
	 */
  public void setValue(int value) {
    setText("" + value);
  }

  /**
   * Installs the filtering document as this field's model.
   */
  protected Document createDefaultModel() {
    return new IntDocument();
  }

}
