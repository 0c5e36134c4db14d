package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A 32-bit IEEE float read from and written to streams low byte first.
 */
public class CFloat {

    public static float parseCFloat(InputStream in) throws IOException {
	return Float.intBitsToFloat((int) ULong.parseULong(in));
    }

    public static void write(float f, OutputStream out) throws IOException {
	ULong.write(Float.floatToRawIntBits(f) & 0xffffffffL, out);
    }
}
