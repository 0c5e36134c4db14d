/*
 * A texture loader for the jpg extension that gets images from the AWT default toolkit by file
 * name.
 */
package bravera;

import java.awt.Image;
import java.awt.Toolkit;

/** Texture loader for JPEG images. */
public class JPG extends TextureLoader {

  public String getExtension() {
    return ("jpg");
  }

  public Image loadImage(String filename) {
    return (Toolkit.getDefaultToolkit().getImage(filename));
  }

}
