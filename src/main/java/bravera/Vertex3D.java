package bravera;

import java.io.Serializable;
import java.util.StringTokenizer;

import javax.vecmath.Point3f;

/**
 * A point in the city's space. Its text form is "x, y, z", which the String constructor reads
 * back.
 */
public class Vertex3D implements Serializable {
    public float x, y, z;

    public Vertex3D() {
    }

    public Vertex3D(float x, float y, float z) {
	this.x = x;
	this.y = y;
	this.z = z;
    }

    /**
     * Parses "x, y, z". Commas and white space both separate the numbers; a missing number stays 0.
     */
    public Vertex3D(String text) {
	StringTokenizer st = new StringTokenizer(text, ", \t");
	if (st.hasMoreTokens()) x = Float.parseFloat(st.nextToken());
	if (st.hasMoreTokens()) y = Float.parseFloat(st.nextToken());
	if (st.hasMoreTokens()) z = Float.parseFloat(st.nextToken());
    }

    public Point3f toPoint3f() {
	return new Point3f(x, y, z);
    }

    public String toString() {
	return x + ", " + y + ", " + z;
    }
}
