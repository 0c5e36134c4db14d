package bravera;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * An input component for hexadecimal integers. 
 */

public class HexField extends JTextField
{
  /**
   * Empty text reads as 0. The text is unsigned base 16, so "ff" gives 255 and "ffffffff", as
   * setValue shows -1, gives -1 again; text above ffffffff does not fit an int and is rejected.
   */
  public int getValue()
  {
    String text = getText();
    if(text.length() == 0) return 0;
    return Integer.parseUnsignedInt(text, 16);
  }
  
  public void setValue(int i)
  {
    setText(Integer.toHexString(i));
  }
  
  protected Document createDefaultModel()
  {
    return new HexNumberDocument();
  }
  
  protected class HexNumberDocument extends PlainDocument
  {
    public void insertString(int offset, String text, AttributeSet attr)
      throws BadLocationException
    {
      // Keeps only characters that parse as a hex digit and beeps once for each dropped one, so
      // pasting "1g2" inserts "12".
      char [] chars = text.toCharArray();
      char [] write = new char[chars.length];
      int writeIndex = 0;
      for(int i=0; i<write.length; i++)
      {
        try
        {
          // The only reason for this little ugliness is
          // to verify that the inserted char is a correct
          // hex char
          Integer.parseInt("" + chars[i], 16);
          write[writeIndex++] = chars[i];
        } catch(NumberFormatException nfe)
        {
          Toolkit.getDefaultToolkit().beep();
        }
      }
      
      // writeIndex counts the kept characters.
      super.insertString(offset, new String(write, 0, writeIndex), attr);
    }
  }
}
