/*
 * Claims the tga extension but returns getUnknown's image for every file.
 */
package bravera;

import java.awt.Image;

public class TGA extends TextureLoader{
	public String getExtension(){
		return "tga";
	}
	public Image loadImage(String fileName){
		return getUnknown();
	}
}
