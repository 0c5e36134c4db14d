package bravera.pkg;

import java.io.IOException;
import java.io.InputStream;

import bravera.ULong;
import bravera.UShort;

/**
 * One geometry entry (one level of detail) of a PKG file: its sections. Reading it widens the
 * PKG's bounds by every vertex.
 */
public class Model {
    public Section[] sections;

    public Model(PKG pkg, InputStream stream)
	throws IOException {
	int nSections = (int)ULong.parseULong(stream);
	ULong.parseULong(stream); // Total vertex count.
	ULong.parseULong(stream); // Total index count.
	ULong.parseULong(stream); // Section count again.
	long fvf = ULong.parseULong(stream);

	sections = new Section[nSections];
	for (int i = 0; i < nSections; i ++)
	    sections[i] = new Section(pkg, stream, fvf);
    }

    // A uint16 in the compact section layout, else a uint32.
    static long readCount(InputStream stream, boolean compact)
	throws IOException {
	if (compact)
	    return UShort.parseUShort(stream).getCharValue();
	return ULong.parseULong(stream);
    }
}
