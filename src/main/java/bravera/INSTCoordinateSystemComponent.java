package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** INST-file Coordinate System component (type 0h).
  * Defines three vectors and an origo.
  *
  * @see INSTFile
  * @see INSTComponent
  */

public class INSTCoordinateSystemComponent extends INSTComponent {

	/** X-axis */
  protected Vertex3D xAxis;
	/** Y-axis */
  protected Vertex3D yAxis;
	/** Z-axis */
  protected Vertex3D zAxis;
	/** Origo */
  protected Vertex3D origo;


  /** Constructs a new Coordinate System component. */
  public INSTCoordinateSystemComponent(int id, int unknown, String name, Vertex3D xAxis,
                                      Vertex3D yAxis, Vertex3D zAxis, Vertex3D origo) {
		// The four vectors are stored as passed in, so the caller and this component share the
		// same Vertex3D objects.
		super(id, unknown, name);
		this.xAxis = xAxis;
		this.yAxis = yAxis;
		this.zAxis = zAxis;
    this.origo = origo;
  }

	/** Constructs a new Coordinate System component. */
  public INSTCoordinateSystemComponent() {
		// Defaults to the identity frame: unit X, Y and Z axes at the origin.
		origo = new Vertex3D(0f, 0f, 0f);
		xAxis = new Vertex3D(1f, 0f, 0f);
		yAxis = new Vertex3D(0f, 1f, 0f);
		zAxis = new Vertex3D(0f, 0f, 1f);
  }

	/** Reads the component's parameters. */
	public void read(InputStream input) throws IOException {
	   // x
     float x1 = CFloat.parseCFloat(input);
     float y1 = CFloat.parseCFloat(input);
     float z1 = CFloat.parseCFloat(input);
     // Each vector is three CFloats in x, y, z order, read as X-axis, Y-axis, Z-axis, then origo;
     // write() must emit the same twelve values in the same order.
     xAxis = new Vertex3D(x1, y1, z1);
     // y
     float x2 = CFloat.parseCFloat(input);
     float y2 = CFloat.parseCFloat(input);
     float z2 = CFloat.parseCFloat(input);
     yAxis = new Vertex3D(x2, y2, z2);
     // z
     float x3 = CFloat.parseCFloat(input);
     float y3 = CFloat.parseCFloat(input);
     float z3 = CFloat.parseCFloat(input);
     zAxis = new Vertex3D(x3, y3, z3);
     // origo
     float x4 = CFloat.parseCFloat(input);
     float y4 = CFloat.parseCFloat(input);
     float z4 = CFloat.parseCFloat(input);
     origo = new Vertex3D(x4, y4, z4);
	}

	/** Writes the component's parameters. */
	public void write(OutputStream output) throws IOException {
		// The parent's fields go out first, then the twelve floats in the order read() consumes
		// them.
		super.write(output);
		CFloat.write(xAxis.x, output);
		CFloat.write(xAxis.y, output);
		CFloat.write(xAxis.z, output);
		CFloat.write(yAxis.x, output);
		CFloat.write(yAxis.y, output);
		CFloat.write(yAxis.z, output);
		CFloat.write(zAxis.x, output);
		CFloat.write(zAxis.y, output);
		CFloat.write(zAxis.z, output);
		CFloat.write(origo.x, output);
		CFloat.write(origo.y, output);
		CFloat.write(origo.z, output);
	}

  /** Sets a new X-axis vector. */
  public void setXAxis(Vertex3D xAxis) {
    this.xAxis = xAxis;
  }

	/** Returns the X-axis. */
	public Vertex3D getXAxis() {
		return xAxis;
	}

  /** Sets a new Y-axis vector. */
  public void setYAxis(Vertex3D yAxis) {
    this.yAxis = yAxis;
  }

	/** Returns the Y-axis. */
	public Vertex3D getYAxis() {
		return yAxis;
	}

  /** Sets a new Z-axis vector. */
  public void setZAxis(Vertex3D zAxis) {
    this.zAxis = zAxis;
  }

	/** Returns the Z-axis. */
	public Vertex3D getZAxis() {
		return zAxis;
	}

	/** Sets a new origo. */
	public void setOrigo(Vertex3D origo) {
		this.origo = origo;
  }

	/** Returns the origo. */
	public Vertex3D getOrigo() {
		return origo;
  }

	/** Returns the type of this component (0h). */
	public int getType() {
		// This type code must stay 0x00, the same value the class comment gives for this component
		// kind.
		return COORDINATESYSTEM;
	}

}
