package bravera.pkg;

import java.io.IOException;
import java.io.InputStream;

import javax.vecmath.Color4f;

import bravera.CFloat;

/**
 * A PKG shader: a texture name (empty when untextured), RGBA colours and a shininess. Byte-colour
 * shaders have no specular colour; it is left black.
 */
public class Shader {
    public String textureName;
    public Color4f diffuse = new Color4f();
    public Color4f ambient = new Color4f();
    public Color4f specular = new Color4f();
    public Color4f emissive = new Color4f();
    public float shininess;

    public Shader(InputStream stream, boolean byteColours)
	throws IOException {
	textureName = PKG.readString(stream);
	if (byteColours) {
	    readColour(stream, diffuse);
	    readColour(stream, ambient);
	    readColour(stream, emissive);
	}
	else {
	    diffuse.set(readFloats(stream));
	    ambient.set(readFloats(stream));
	    specular.set(readFloats(stream));
	    emissive.set(readFloats(stream));
	}
	shininess = CFloat.parseCFloat(stream);
    }

    public boolean isTextured() {
	return textureName.length() != 0;
    }

    // Four bytes, 0 to 255 each, become 0 to 1.
    protected static void readColour(InputStream stream, Color4f colour)
	throws IOException {
	float[] c = new float[4];
	for (int i = 0; i < 4; i ++) {
	    int b = stream.read();
	    if (b == -1)
		throw new java.io.EOFException();
	    c[i] = b / 255.0f;
	}
	colour.set(c);
    }

    protected static float[] readFloats(InputStream stream)
	throws IOException {
	float[] c = new float[4];
	for (int i = 0; i < 4; i ++)
	    c[i] = CFloat.parseCFloat(stream);
	return c;
    }
}
