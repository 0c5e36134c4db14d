package bravera;

import java.io.Serializable;

/**
 * A height value of the PSDL height list.
 */
public class Height implements Serializable {
    public float h;

    public Height(float h) {
	this.h = h;
    }

    public float getHeight() {
	return h;
    }

    public void setHeight(float h) {
	this.h = h;
    }

    public String toString() {
	return "" + h;
    }
}
