package bravera;

/**
 * A PathPoint is a point in a path, accompanied by an integer value of
 * unknown meaning.
 */
public class PathPoint {

  /**
   * Unknown value.
   */
  protected int unknown2;

  /**
   * The x-y-z coordinates of the point.
   */
  protected Vertex3D point;

  /**
   * Returns the value of the unknown variable.
   *
   * @return  ??
   */
  public int getUnknown2() { return unknown2; }

  /**
  * Sets the value of the unknown variable.
  *
  * @param value The value to set.
  */
  public void setUnknown2(int value) { unknown2 = value; }

  /**
   * Returns the coordinates of this PathPoint.
   *
   * @return  The PathPoint.
   */
  public Vertex3D getPoint() { return point; }

  /**
   * Sets the coordinates of this PathPoint.
   *
   * @param point The point.
   */
  public void setPoint(Vertex3D point) { this.point = point; }

  /**
   * Returns a string representation of this PathPoint object.
   *
   * @return  A string representation of this object.
   */
  public String toString() { return unknown2 + ", " + point; }

}
