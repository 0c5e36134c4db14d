package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An unsigned 32-bit value held in a long. It is read from and written to streams low byte first.
 */
public class ULong {

    public static long parseULong(InputStream in) throws IOException {
	long value = 0;
	for (int i = 0; i < 4; i++) {
	    int b = in.read();
	    if (b == -1) throw new java.io.EOFException();
	    value |= ((long) b) << (8 * i);
	}
	return value;
    }

    public static void write(long l, OutputStream out) throws IOException {
	for (int i = 0; i < 4; i++) {
	    out.write((int) ((l >>> (8 * i)) & 0xff));
	}
    }
}
