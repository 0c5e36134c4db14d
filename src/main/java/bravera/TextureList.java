/*
 * Keeps TextureMaps in a Vector, casting on access and flushing each texture map in turn when
 * asked.
 */
package bravera;

import java.util.Vector;

public class TextureList extends Vector {

  public TextureList() {
    super();
  }

  public TextureMap textureAt(int index) {
    return (TextureMap)super.elementAt(index);
  }

  public void flush() {
    for (int i = 0; i < size(); i++) {
      textureAt(i).flush();
    }
  }
}
