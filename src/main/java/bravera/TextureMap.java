package bravera;

import java.awt.Image;
import java.io.File;
import java.io.Serializable;
import java.util.Vector;

/**
 * A named texture whose file is found on disk when it is constructed. The image is loaded on first
 * use and kept until flush().
 */
public class TextureMap implements Serializable {
    /**
     * Shared by all instances and filled once by the first constructor. The order of the loaders
     * sets the search priority.
     */
    protected static Vector loaders = new Vector();

    protected File file = null;
    /**
     * -1 means no loader found a file.
     */
    protected int loader = -1;
    protected Image image = null;
    protected String name;

    public TextureMap() {
	// Add loaders to the static list of loaders if they haven't been
	if (loaders.size() == 0) init();
    }

    public TextureMap(String _name, Vector texturepaths) {
	// Gather the list of available loaders if they haven't been
	if (loaders.size() == 0) init();

	// *scan* for file, based on any valid path/extension but store
	// *path* and *loader* to refer to on disk
	name = _name;

	boolean found = false;

	// Loaders are the outer loop, so extension order beats path order. For example, with name
	// "road" and paths A, B, the search tries A/road.tex, A/road-0001.tex, B/road.tex and
	// B/road-0001.tex before any .gif. The first match wins.
	for (int j=0; j < loaders.size() && !found; j++) {
	    // Scan for file
	    TextureLoader loader = (TextureLoader)loaders.elementAt(j);
	    for (int i=0; !found && i < texturepaths.size(); i++) {
		String loc = texturepaths.elementAt(i).toString()
		    + '/' + name
		    + "." + loader.getExtension();
		File test = new File(loc);
		if (test.exists()) {
		    file = test; this.loader = j; found = true;
		}
		else {
		    // See if the file exists with -0001 appended onto it, indicating
		    // the first frame of an animation
		    loc = texturepaths.elementAt(i).toString()
			+ '/' + name
			+ "-0001." + loader.getExtension();
		    test = new File(loc);
		    if (test.exists()) {
			file = test; this.loader = j; found = true;
		    }
		}
	    }
	}
    }

    protected void init() {
	loaders.add(new TEX());
	loaders.add(new GIF());
	loaders.add(new JPG());
	loaders.add(new TGA());
    }

    public void flush() {
	image = null;
    }

    public Image getImage() {
	if (image == null) {
	    if (file != null && file.exists()) {
		if (loader == -1) {
		    image = TextureLoader.getUnknown();
		}
		else {
		    image = ((TextureLoader)(loaders.elementAt(loader)))
			.loadImage(file.getAbsolutePath());
		}
	    }
	    else {
		// The not-found placeholder is cached as well, so a file that appears later is not seen
		// until flush().
		image = TextureLoader.getNotFound();
	    }
	}

	return image;
    }

    public String getShortName() {
	return name;
    }

    public String getName() {
	return name;
    }

    public String toString() {
	return getName();
    }
}
