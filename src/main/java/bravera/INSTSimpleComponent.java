package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** INST-file Simple component (type 80h).
  * Defines a rotation angle, X- and Z-axis scale, and an origo.
  *
  * @see INSTFile
  * @see INSTComponent
  */

public class INSTSimpleComponent extends INSTComponent {

	/** Scale in X dimension. */
  protected float deltaX = 1f;
	/** Scale in Z dimension. */
  protected float deltaZ = 0f;
	/** Origo. */
  protected Vertex3D origo;

  /** Constructs a Simple component. */
  public INSTSimpleComponent(int id, int unknown, String name, float deltaX,
	                           float deltaZ, Vertex3D origo) {
		super(id, unknown, name);
		this.deltaX = deltaX;
		this.deltaZ = deltaZ;
    this.origo = origo;
  }

	/** Constructs a new Simple component. */
  public INSTSimpleComponent() {
		origo = new Vertex3D(0f, 0f, 0f);
  }

	/** Reads the component's parameters. */
	public void read(InputStream input) throws IOException {
	   deltaX = CFloat.parseCFloat(input);
     // The Z scale is stored with the opposite sign to the file; write() negates it back so a
     // read/write round trip keeps the file value.
     deltaZ = -CFloat.parseCFloat(input);
     float x = CFloat.parseCFloat(input);
     float y = CFloat.parseCFloat(input);
     float z = CFloat.parseCFloat(input);
     origo = new Vertex3D(x, y, z);
	}

	/** Writes the component's parameters. */
	public void write(OutputStream output) throws IOException {
		super.write(output);
		CFloat.write(deltaX, output);
		CFloat.write(-deltaZ, output);
		CFloat.write(origo.x, output);
		CFloat.write(origo.y, output);
		CFloat.write(origo.z, output);
	}

	/** Sets a new origo. */
	public void setOrigo(Vertex3D origo) {
		this.origo = origo;
  }

	/** Returns delta X (scale x). */
	public float getDeltaX() {
		return deltaX;
	}

	/** Returns delta Z (scale z). */
	public float getDeltaZ() {
		return deltaZ;
	}

	/** Sets new X- and Z-axis scaling from a specified scale and rotation angle. */
	public void setOrientationScale(float scale, float angle) {
    // Example: scale 2, angle PI/2 gives deltaX about 0 and deltaZ 2.
    deltaX = scale * (float) Math.cos(angle);
    deltaZ = scale * (float) Math.sin(angle);
	}

  /** Returns the scaling factor. */
  public float getScale() {
		// The scale is the length of (deltaX, deltaZ): 3 and 4 give 5.
		return (float) Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
  }

	/** Returns the current angle of rotation (in radians). */
	public float getAngle() {
		float angle = 0f;
		// The axis cases avoid dividing by zero; when both deltas are 0 the angle stays 0.
		if (deltaX == 0f  && deltaZ != 0f)
			angle = (float) (Math.PI / 2 * (deltaZ / Math.abs(deltaZ)));
		else if (deltaX != 0f && deltaZ == 0f)
			angle = (float) ((deltaX < 0f) ? Math.PI : 0.0);
		else if (deltaX != 0f) {
	    // atan only covers (-PI/2, PI/2), so PI is added for negative deltaX: deltaX -1, deltaZ 1
	    // gives -PI/4 + PI = 3PI/4.
	    angle = (float) Math.atan(deltaZ / deltaX);
			if (deltaX < 0f)
				angle += (float) Math.PI;
		}
    return angle;
  }

	/** Returns the origo. */
	public Vertex3D getOrigo() {
		return origo;
  }

	/** Returns the type of this component (80h). */
	public int getType() {
		return SIMPLE;
	}

}
