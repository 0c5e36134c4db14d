package bravera.pkg;

import java.io.IOException;
import java.io.InputStream;

import bravera.UShort;

/**
 * A section of a PKG model: strips drawn with one shader. shaderOffset is the shader's index
 * within a paint job.
 */
public class Section {
    public final static int FLAG_COMPACT = 0x0100;

    public int shaderOffset;
    public Strip[] strips;

    public Section(PKG pkg, InputStream stream, long fvf)
	throws IOException {
	int nStrips = UShort.parseUShort(stream).getCharValue();
	int flags = UShort.parseUShort(stream).getCharValue();
	boolean compact = (flags & FLAG_COMPACT) != 0;
	shaderOffset = (int)Model.readCount(stream, compact);

	strips = new Strip[nStrips];
	for (int i = 0; i < nStrips; i ++)
	    strips[i] = new Strip(pkg, stream, fvf, compact);
    }
}
