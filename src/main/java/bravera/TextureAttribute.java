/*
 * Holds a block attribute, with id 'P', that points at one texture by index. It reads and writes
 * that index as two bytes and can shift it when several blocks are merged.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TextureAttribute extends BlockAttribute {
  public TextureMapRef ref;
  protected TextureList list;

  public TextureAttribute() {
    super();
    id = 'P';
  }

  /**
   * Only the texture list is kept; when none was given, read falls back to the global list.
   */
  public void setLists(VertexList l,
                       HeightList hl,
                       TextureList tl) {
    list = tl;
  }

  public long read(InputStream in, long blockPos) throws IOException {
    if (list == null) list = Config.getTextureList();
    // The stored value is one-based, so a stored 1 becomes index 0.
    ref = new TextureMapRef(UShort.parseUShort(in).getCharValue()-1,
                                   list);
    return 1;
  }

  public void write(OutputStream out) throws IOException {
    UShort.write('P', out);
    ref.write(out);
  }

  /**
   * Only the texture offset applies here. The char cast keeps the sum in 16 bits, so index 5 with
   * offset 10 becomes 15.
   */
  public void addOffsets(int vo, int ho, int texo, int bo) {
    ref.setIndex((char)(texo+ref.getIndex()));
  }

  public String toString() {
    return ""+UShort.toHexString(id)+" texture: "+ref;
  }

  public long getLength() {
    return 2;
  }


}
