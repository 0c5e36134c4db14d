package bravera.pkg;

import java.io.IOException;
import java.io.InputStream;

import bravera.CFloat;

/**
 * The "offset" entry of a PKG file: one point (x, y, z).
 */
public class Offset {
    public float x;
    public float y;
    public float z;

    public Offset(InputStream stream)
	throws IOException {
	x = CFloat.parseCFloat(stream);
	y = CFloat.parseCFloat(stream);
	z = CFloat.parseCFloat(stream);
    }
}
