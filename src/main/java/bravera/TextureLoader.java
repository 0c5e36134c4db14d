package bravera;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Base of the texture file readers. Each names the file extension it reads and turns a file into
 * an image.
 */
public abstract class TextureLoader {
    protected static Image unknown = null;
    protected static Image notFound = null;

    public abstract String getExtension();

    public abstract Image loadImage(String fileName);

    /** A blank placeholder for a texture whose file can't be read. */
    public static Image getUnknown() {
	if (unknown == null) unknown = placeholder(Color.gray);
	return unknown;
    }

    /** A blank placeholder for a texture whose file is not found. */
    public static Image getNotFound() {
	if (notFound == null) notFound = placeholder(Color.white);
	return notFound;
    }

    protected static Image placeholder(Color color) {
	BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
	Graphics g = image.getGraphics();
	g.setColor(color);
	g.fillRect(0, 0, 16, 16);
	g.dispose();
	return image;
    }
}
