/*
 * A text field for float values. Its document filters typed or pasted text down to digits, minus
 * signs, points and whitespace, beeping once for each rejected character, and getValue strips
 * whitespace before parsing.
 */
package bravera;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class FloatField extends JTextField {

    public float getValue(){
	// The whitespace that the document lets in is left out.
	String text = getText().replaceAll("\\s", "");
	// An empty field, or a lone minus or point as while typing, reads as 0.
	if(text.length() == 0 || text.matches("-?\\.?")) return 0;

	// Filtered text can still be malformed, such as 1.2.3 or 3-4, and then parseFloat throws
	// NumberFormatException.
	return Float.parseFloat(text);
    }

    public void setValue(float f){
	setText("" + f);
    }

    protected Document createDefaultModel(){
	return new FloatDocument();
    }

    protected class FloatDocument extends PlainDocument {
        public void insertString(int offs, String str, AttributeSet a)
        throws BadLocationException {

	    char[] source = str.toCharArray();
	    char[] result = new char[source.length];
	    int j = 0;

	    for (int i = 0; i < result.length; i++) {
		if (Character.isDigit(source[i]) ||
		    '-' == source[i] || '.' == source[i] ||
		    Character.isWhitespace(source[i]))
		    result[j++] = source[i];
		else {
		    Toolkit.getDefaultToolkit().beep();
		}
	    }
	    // Only the first j kept characters are inserted, so pasting 1a2 inserts 12 after one beep.
	    super.insertString(offs, new String(result, 0, j), a);
	}
    }
}
