package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An unsigned 16-bit value held in a char. It is read from and written to streams low byte first.
 */
public class UShort {
    protected char value;

    public UShort(char _value) {
	value = _value;
    }

    public void write(OutputStream out) throws IOException {
	write(value, out);
    }

    public String toHexString() {
	return toHexString(value);
    }

    // Called in VertexRef
    public char getCharValue() {
	return value;
    }

    public void add(int of) {
	// Wraps modulo 65536: 0xfffe plus 3 gives 0x0001.
	value = (char)(value + of);
    }

    public String toString() {
	return toHexString();
    }

    // The value is an unsigned 16-bit little-endian number, but Java only
    // supports signed bytes, so reading in the bytes is a little tricky
    public static UShort parseUShort(InputStream in)
	throws IOException {
	byte[] bytes = new byte[2];
	// bytes[1] is the high byte and is shifted by 8. bytes[0] is the low byte and is not shifted.
	int offset = 8;

	// Two bytes or an EOFException, as ULong reads.
	new java.io.DataInputStream(in).readFully(bytes);

	char value = 0;
	for (int i=1; i >= 0; i--) {
	    int mask = bytes[i] & 0x80;
	    // This gives the byte's unsigned value, 0 to 255. For example, byte 0xff (signed -1) gives
	    // 0x7f | 0x80 = 0xff, and bytes {0x34, 0x12} give 0x1234.
	    int b = (bytes[i] & 0x7f) | mask;
	    value += b << offset;
	    offset -= 8;
	}

	return new UShort(value);
    }

    /**
     * Low byte first, the same order parseUShort reads.
     */
    public static void write(char s, OutputStream out) throws IOException {
	out.write((s >>> 0) & 0xff);
	out.write((s >>> 8) & 0xff);
    }

    /**
     * Padded to at least 4 lowercase hex digits: 0x1a gives "001a".
     */
    public static String toHexString(char ushort) {
	String value = "" + Integer.toHexString(ushort);
	while (value.length() < 4) {
	    value = '0' + value;
	}

	return value;
    }
}
