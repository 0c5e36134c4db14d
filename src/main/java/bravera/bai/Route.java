/*
 * Holds one route's fields, filled by setters and add methods and read back by getters that hand
 * out the live vectors and objects, not copies. The six centre-line vectors each grow by one
 * element per add call, in call order. When one value per node is added to each, index i of every
 * vector describes node i. The two sides and the two ends start null until set, and toString
 * builds the label the list view shows.
 */
package bravera.bai;

import java.util.Vector;

import bravera.BlockRef;
import bravera.BlockRefList;
import bravera.Vertex3D;

/**
 * A route of a BAI file: its ID, the blocks it runs through, its centre line (a distance, a vertex
 * and four orientation vertices per node), the road data of its right and left sides, and its
 * start and end.
 */
public class Route
{
  /**
   * A char, so the ID runs 0 to 65535; toString prints it in hex.
   */
  protected char id;
  protected char unknown0;
  protected float unknown1;
  protected float unknown2;
  /**
   * No method here replaces this list, so getBlocks returns the same one each time.
   */
  protected BlockRefList blocks=new BlockRefList();
  protected RoadData right;
  protected RoadData left;
  /**
   * Distances are Float objects and the line and orientation vectors hold Vertex3D; no method here
   * keeps their lengths equal.
   */
  protected Vector centralDistances=new Vector();
  protected Vector centralLine=new Vector();
  protected Vector xOrientation=new Vector();
  protected Vector yOrientation=new Vector();
  protected Vector zOrientation=new Vector();
  protected Vector wOrientation=new Vector();
  protected RoadEnd roadStart;
  protected RoadEnd roadEnd;

  public char getID()
  {
    return id;
  }

  public void setID(char id)
  {
    this.id=id;
  }

  public char getUnknown0()
  {
    return unknown0;
  }

  public void setUnknown0(char unknown0)
  {
    this.unknown0=unknown0;
  }

  public float getUnknown1()
  {
    return unknown1;
  }

  public void setUnknown1(float unknown1)
  {
    this.unknown1=unknown1;
  }

  public float getUnknown2()
  {
    return unknown2;
  }

  public void setUnknown2(float unknown2)
  {
    this.unknown2=unknown2;
  }

  public void addBlockRef(BlockRef b)
  {
    blocks.add(b);
  }

  public BlockRefList getBlocks()
  {
    return blocks;
  }

  public RoadData getRight()
  {
    return right;
  }

  public void setRight(RoadData right)
  {
    this.right=right;
  }

  public RoadData getLeft()
  {
    return left;
  }

  public void setLeft(RoadData left)
  {
    this.left=left;
  }

  public void addCentralDistance(Float f)
  {
    centralDistances.add(f);
  }

  public Vector getCentralDistances()
  {
    return centralDistances;
  }

  public void addCentralVertex(Vertex3D v)
  {
    centralLine.add(v);
  }

  public Vector getCentralLine()
  {
    return centralLine;
  }

  public void addXOrientationVertex(Vertex3D v)
  {
    xOrientation.add(v);
  }

  public Vector getXOrientation()
  {
    return xOrientation;
  }

  public void addYOrientationVertex(Vertex3D v)
  {
    yOrientation.add(v);
  }

  public Vector getYOrientation()
  {
    return yOrientation;
  }

  public void addZOrientationVertex(Vertex3D v)
  {
    zOrientation.add(v);
  }

  public Vector getZOrientation()
  {
    return zOrientation;
  }

  public void addWOrientationVertex(Vertex3D v)
  {
    wOrientation.add(v);
  }

  public Vector getWOrientation()
  {
    return wOrientation;
  }

  public RoadEnd getRoadStart()
  {
    return roadStart;
  }

  public void setRoadStart(RoadEnd roadStart)
  {
    this.roadStart=roadStart;
  }

  public RoadEnd getRoadEnd()
  {
    return roadEnd;
  }

  public void setRoadEnd(RoadEnd roadEnd)
  {
    this.roadEnd=roadEnd;
  }

  /**
   * The list view shows a route by its ID and blocks, in hex: "route 1, blocks 4 9".
   */
  public String toString()
  {
    // Integer.toHexString widens the char to int, so ID 26 becomes "1a". With no blocks, the label
    // ends at "blocks".
    String s="route "+Integer.toHexString(id)+", blocks";
    for(int i=0;i<blocks.size();i++)
      s+=" "+blocks.blockRefAt(i);
    return s;
  }
}
