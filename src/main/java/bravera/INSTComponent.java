package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The <code>INSTComponent</code> class is an abstract 
 * class for components in a <code>INSTList</code>.
 * 
 * @see bravera.INSTList
 * @see bravera.INSTCoordinateSystemComponent
 * @see bravera.INSTSimpleComponent
 */

public abstract class INSTComponent implements Cloneable
{
  /**
   * Type flags are held in bit 7 of the name-length byte.
   */
  public static final int COORDINATESYSTEM = 0x00;
  public static final int SIMPLE = 0x80;
  
  protected int blockID;
  protected int unknown;
  protected String pkgName;

  /**
   * Factory for <code>INSTComponent</code>'s
   *
   * @param is The binary formated data.
   * @return The INSTComponent read from the data.
   * @exception IOException If a read error occurs.
   */
  public static INSTComponent getInstance(InputStream is) throws IOException
  {
    // The stream stores the block ID plus one, so a stored 1 reads as 0. write adds the one back.
    int blockID = UShort.parseUShort(is).getCharValue() - 1;
    char unknown = UShort.parseUShort(is).getCharValue();
    String pkgName = "";
    // Bit 7 of this byte is the type and bits 0-6 are the name length counting its terminating
    // zero. For example, 0x85 means SIMPLE with a 4-byte name.
    int length = is.read();
    int type = length & 0x80;
    length &= 0x7f;
    // Length 0 means no name bytes and no terminator, which leaves the name empty.
    if(length != 0)
    {
      byte [] bytes = new byte[length-1];
      is.read(bytes, 0, length-1);
      // skip the terminating zero byte
      is.read();
      // Decoded with the platform default charset, the same one getBytes uses in write.
      pkgName = new String(bytes);
    }

    // After masking, type is only 0x00 or 0x80, so one of the two cases always matches.
    INSTComponent component = getInstance(type);
    component.setBlockID(blockID);
    component.setUnknown(unknown);
    component.setPKGName(pkgName);
    // The subclass reads the rest of its record after this shared header.
    component.read(is);
    return component;
  }
  
  /**
   * Factory for <code>INSTComponent</code>'s
   *
   * @param type The type of INSTComponent that should be created.
   * @return A INSTComponent of the requested type.
   */
  public static INSTComponent getInstance(int type)
  {
    // Any type other than the two constants gives null.
    INSTComponent component = null;
    switch(type)
    {
      case COORDINATESYSTEM:
        component = new INSTCoordinateSystemComponent();
        break;
      case SIMPLE:
        component = new INSTSimpleComponent();
        break;
    }

    return component;
  }
  
  protected INSTComponent()
  {
    this.pkgName = "";
  }

  protected INSTComponent(int blockID, int unknown, String packageName)
  {
    this.blockID = blockID;
    this.unknown = unknown;
    this.pkgName = packageName;
  }
  
  /**
   * Shallow copy through Object.clone. The class is Cloneable, so the catch is not expected to
   * run.
   */
  public Object clone()
  {
    Object c = null;
    try
    {
      c = super.clone();
    } catch (Exception e)
    {
    }

    return c;
  }

  /**
   * Write the binary format of this <code>INSTComponent</code>
   * to the output stream <code>os</code>.
   *  
   * @param os The stream to write to.
   * @exception IOException If a write error occurs.
   */
  public void write(OutputStream os) throws IOException
  {
    // Mirrors the header layout read by getInstance.
    UShort.write((char)(blockID+1), os);
    UShort.write((char)unknown, os);
    byte [] bytes = pkgName.getBytes();
    // The name must be at most 126 bytes so that length plus one stays in bits 0-6 and does not
    // reach the type bit.
    os.write(bytes.length+1 | getType());
    os.write(bytes);
    os.write(0);
  }
  
  /**
   * Must return COORDINATESYSTEM or SIMPLE so that reading picks the same subclass back.
   */
  public abstract int getType();

  /**
   * Read the binary format of a <code>INSTComponent</code>
   * from the input stream <code>is</code>.
   *  
   * @param is The stream to read.
   * @exception IOException If a read error occurs or the format is unexpected.
   */
  public abstract void read(InputStream is) throws IOException;

  public void setBlockID(int i)
  {
    blockID = i;
  }
  
  public void setUnknown(int u)
  {
    unknown = u;
  }
  
  public void setPKGName(String pkgName)
  {
    this.pkgName = pkgName;
  }
  
  public int getBlockID()
  {
    return blockID;
  }
  
  public int getUnknown()
  {
    return unknown;
  }
  
  public String getPKGName()
  {
    return pkgName;
  }

  public String toString()
  {
    return Integer.toHexString(blockID);
  }

  protected static void debug(String out)
  {
    System.out.print(out);
  }
}
