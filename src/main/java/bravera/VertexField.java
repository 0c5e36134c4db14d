/*
 * A text field whose document drops every typed or pasted character other than digits, minus
 * signs, points, commas and whitespace, beeping once for each dropped character; getValue parses
 * the kept text into a Vertex3D and setValue shows one.
 */
package bravera;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class VertexField extends JTextField {
    // Returns a Vertex3D data type
    public Vertex3D getValue() {
	String text = getText();
	// Empty text gives the origin instead of parsing an empty string.
	if (text.length() == 0) {
	    return new Vertex3D(0f, 0f, 0f);
	}
	else {
	    return new Vertex3D(text);
	}
    }

    // Use a Vertex3D data type passed in
    public void setValue(Vertex3D vertex3d) {
	setText(vertex3d.toString());
    }

    protected Document createDefaultModel() {
	return new VertexDocument();
    }

    protected class VertexDocument extends PlainDocument {
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
	    char[] input = str.toCharArray();
	    char[] accepted = new char[input.length];
	    int j = 0;

	    for (int i=0; i < accepted.length; i++) {

		if ( !Character.isDigit(input[i])
		    && '-' != input[i]
		    && '.' != input[i]
		    && ',' != input[i]
		    && !Character.isWhitespace(input[i]) ) {

		    Toolkit.getDefaultToolkit().beep();
		} else {
		    accepted[j++] = input[i];
		}
	    }

	    // Only the first j accepted characters are inserted, so pasting "1a,2" inserts "1,2" at
	    // offs.
	    super.insertString(offs, new String(accepted, 0, j), a);
	}
    }
}
