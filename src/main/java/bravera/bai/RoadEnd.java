/*
 * Holds the fields of one end of a route, set one at a time through setters and read back through
 * getters. RoadEndView shows them.
 */
package bravera.bai;

import bravera.Vertex3D;

/**
 * The start or end of a route: the intersection it leads to, three unknown values, an origin and
 * an axis.
 */
public class RoadEnd
{
  /**
   * Held in a long so it can carry an unsigned 32-bit value up to 4294967295 without going
   * negative.
   */
  protected long intersection;
  protected char unknown0;
  protected long unknown1;
  protected long unknown2;
  /**
   * The setters store the given Vertex3D itself, so later edits to it show here. Both start null.
   */
  protected Vertex3D origin;
  protected Vertex3D axis;

  public long getIntersection()
  {
    return intersection;
  }

  public void setIntersection(long intersection)
  {
    this.intersection=intersection;
  }

  public char getUnknown0()
  {
    return unknown0;
  }

  public void setUnknown0(char unknown0)
  {
    this.unknown0=unknown0;
  }

  public long getUnknown1()
  {
    return unknown1;
  }

  public void setUnknown1(long unknown1)
  {
    this.unknown1=unknown1;
  }

  public long getUnknown2()
  {
    return unknown2;
  }

  public void setUnknown2(long unknown2)
  {
    this.unknown2=unknown2;
  }

  public Vertex3D getOrigin()
  {
    return origin;
  }

  public void setOrigin(Vertex3D origin)
  {
    this.origin=origin;
  }

  public Vertex3D getAxis()
  {
    return axis;
  }

  public void setAxis(Vertex3D axis)
  {
    this.axis=axis;
  }
}
