/*
 * Holds a named PathList together with one extra integer, unknown0, which starts at zero. addPath
 * appends to the same list that getPaths returns.
 */
package bravera;

public class Pathset {
  protected PathList paths = new PathList();
  protected String name;
  protected int unknown0 = 0;

  public Pathset() {
  }

  public PathList getPaths() {
    return paths;
  }

  public void addPath(Path p) {
    paths.add(p);
  }

  public void setName(String n) {
    name = n;
  }

  public String getName() {
    return name;
  }

  public void setUnknown0(int u) {
  	unknown0 = u;
  }

  public int getUnknown0() {
    return unknown0;
  }

  public String toString() {
    return "apa: " + name;
  }
}
