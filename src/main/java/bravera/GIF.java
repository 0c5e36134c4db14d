/*
 * A texture loader for the gif extension that passes the address to the AWT toolkit's image
 * loader.
 */
package bravera;

import java.awt.Image;
import java.awt.Toolkit;

public class GIF extends TextureLoader {
    
    public String getExtension(){
	return "gif";
    }

    public Image loadImage(String address){

	return Toolkit.getDefaultToolkit().getImage(address);
    }
}
