/*
 * Holds a 16-bit index into a height list as a char, built from a char or a UShort, and writes it
 * back with UShort.write. toString shows the index in hex, so index 26 prints "1a".
 */
package bravera;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Reference to a <code>Height</code>.
 *
 * @see bravera.Height
 * @see bravera.HeightList
 */

public class HeightRef implements Serializable
{
  char index;
  
  public HeightRef(char index)
  {
    this.index = index;
  }
  
  public HeightRef(UShort index)
  {
    this.index = index.getCharValue();
  }
  
  public String toString()
  {
    return "" + Integer.toHexString((int)index);
  }

  public char getIndex()
  {
    return index;
  }

  public void setIndex(char index)
  {
    this.index = index;
  }

  public void write(OutputStream os) throws IOException
  {
    UShort.write(index, os);
  }
}
