package bravera;

/**
 * A path is just a list of points in no particular order.
 */
public class Path {

  /**
   * The vertices are to be rendered as points.
   */
  public static final int TYPE_POINTS = 0;

  /**
   * The vertices are to be rendered as line segments.
   */
  public static final int TYPE_LINES = 1;

  /**
   * The vertices are to be rendered as a line strip.
   */
  public static final int TYPE_LINESTRIP = 2;

  /**
   * The name of this path.
   */
  protected String name;

  /**
   * Unknown value.
   */
  protected int unknown1;

  /**
   * The type of path, which specifies whether to draw all the points, or
   * draw lines between them.
   */
  protected int type;

  /**
   * The spacing value, stored in quarter units.
   */
  protected int spacing;

  /**
   * Don't know about this one, either.
   */
  protected int unknown3;

  /**
   * The points in the path.
   */
  protected PathPointList points = new PathPointList();

  /**
   * Returns the name of this path.
   *
   * @return The name of this path.
   */
  public String getName() { return name; }

  /**
   * Sets the name of this path.
   *
   * @param name  The name to set.
   */
  public void setName(String name) { this.name = name; }

  /**
   * Returns the one unknown.
   *
   * @return ??
   */
  public int getUnknown1() { return unknown1; }

  /**
   * Sets this unknown.
   *
   * @param value The value to set.
   */
  public void setUnknown1(int value) { unknown1 = value; }

  /**
   * Returns the type of this path.
   *
   * @return  The type of this path.
   */
  public int getType() { return type; }

  /**
   * Sets the type of this path.
   *
   * @param type  The type to set.
   */
  public void setType(int type) { this.type = type; }

  /**
   * Returns the spacing value of this path.
   *
   * @return  The spacing value.
   */
  public float getSpacing() { return spacing / 4.0F; }

  /**
   * Sets the spacing value of this path.
   *
   * @param value The value to set.
   */
  public void setSpacing(float value) { spacing = (int)(4 * value + 0.5); }

  /**
   * Sets the spacing value of this path.
   *
   * @param value The value to set.
   */
  public void setSpacing(int value) { spacing = value; }

  /**
   * Returns the third unknown.
   *
   * @return ??
   */
  public int getUnknown3() { return unknown3; }

  /**
   * Sets this unknown.
   *
   * @param value The value to set.
   */
  public void setUnknown3(int value) { unknown3 = value; }

  /**
   * Returns the list of points.
   *
   * @return  The list of points in this path.
   */
  public PathPointList getPoints() { return points; }

  /**
   * Sets the list of points in this path.
   *
   * @param list  The list of points to set.
   */
  public void setPoints(PathPointList list) { this.points = list; }

  /**
   * The list view shows the path's name, so a path without a name shows as null.
   */
  public String toString() { return getName(); }

}
