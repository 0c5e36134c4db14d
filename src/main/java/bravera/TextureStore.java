package bravera;

import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Vector;

import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Texture2D;

// Caches Texture2D objects by texture name; flush() clears the cache
public class TextureStore extends Hashtable {
    public void flush() {
	clear();
    }

    /**
     * The cache key is the short name, so maps with the same name share one texture. Returns null
     * when there is no map, a map with no name (a null texture) or no image.
     */
    public Texture2D getTexture(TextureMapRef ref) {
	TextureMap texmap = ref.getTextureMap();

	if (texmap == null || texmap.getShortName() == null) return null;

	Texture2D texture2d = (Texture2D)get(texmap.getShortName());

	if (texture2d == null) {
	    Image image = texmap.getImage();
	    if (image == null) return null;

	    texture2d = createTexture2D(image);
	    put(texmap.getShortName(), texture2d);
	}

	return texture2d;
    }

    /**
     * Uses the same cache as the ref overload, so a name looked up here and a map with that short
     * name share one entry.
     */
    public Texture2D getTexture(String texName, Vector texturePaths) {
	Texture2D texture2d = (Texture2D)get(texName);

	if (texture2d == null) {
	    // Load image from disk
	    Image image = new TextureMap(texName, texturePaths).getImage();
	    if (image == null) return null;

	    texture2d = createTexture2D(image);
	    put(texName, texture2d);
	}

	return texture2d;
    }

    protected Texture2D createTexture2D(Image image) {
	// Have Java 3D do the heavy-lifting, then access the relevant fields for later use

	ImageComponent2D imageComponent = getScaledImage(image);
	imageComponent.setCapability(ImageComponent2D.ALLOW_FORMAT_READ);
	imageComponent.setCapability(ImageComponent2D.ALLOW_IMAGE_READ);
	imageComponent.setCapability(ImageComponent2D.ALLOW_SIZE_READ);

	// The width and height come from the scaled component, so both are powers of two.
	Texture2D texture2d = new Texture2D(Texture2D.BASE_LEVEL, Texture2D.RGBA, imageComponent.getWidth(), imageComponent.getHeight());

	texture2d.setCapability(Texture2D.ALLOW_BOUNDARY_COLOR_READ);
	texture2d.setCapability(Texture2D.ALLOW_BOUNDARY_MODE_READ);
	texture2d.setCapability(Texture2D.ALLOW_ENABLE_READ);
	texture2d.setCapability(Texture2D.ALLOW_FILTER_READ);
	texture2d.setCapability(Texture2D.ALLOW_FORMAT_READ);
	texture2d.setCapability(Texture2D.ALLOW_IMAGE_READ);
	texture2d.setCapability(Texture2D.ALLOW_MIPMAP_MODE_READ);
	texture2d.setCapability(Texture2D.ALLOW_SIZE_READ);

	// Set image to Texture2D
	texture2d.setImage(0, imageComponent);

	return texture2d;
    }

    /**
     * The Java 3D loader turns the image into an ImageComponent2D. Each side is then rounded up to
     * a power of two and the image is resampled. For example, 100x64 becomes 128x64, with scaleX
     * 1.28 and scaleY 1.0.
     */
    protected ImageComponent2D getScaledImage(Image image) {
	com.sun.j3d.utils.image.TextureLoader textureLoader = new com.sun.j3d.utils.image.TextureLoader(image, null);
	ImageComponent2D imageComponent = textureLoader.getImage();

	BufferedImage bufferedImage = imageComponent.getImage();

	int oldWidth = bufferedImage.getWidth();
	int oldHeight = bufferedImage.getHeight();

	int width = power(oldWidth);
	int height = power(oldHeight);

	if ((oldWidth != width) || (oldHeight != height)) {
	    double scaleX = (double)width / oldWidth;
	    double scaleY = (double)height / oldHeight;

	    AffineTransform t = AffineTransform.getScaleInstance(scaleX, scaleY);
	    AffineTransformOp op = new AffineTransformOp(t, null);
	    bufferedImage = op.filter(bufferedImage, null);

	    // The new component keeps the format of the one the loader made.
	    imageComponent = new ImageComponent2D(imageComponent.getFormat(), bufferedImage);
	}

	return imageComponent;
    }

    /**
     * Returns the smallest power of two that is at least x. For example, 100 gives 128, 128 gives
     * 128, and any x of 1 or less gives 1.
     */
    protected int power(int x) {
	int y = 1;

	while(y < x) {
	    y <<= 1;
	}

	return y;
    }
}
