/*
 * Holds one side of a route as five char counts and nine vectors that grow by one element per add
 * call, in call order. Each getter returns the vector itself, not a copy, so changes a caller
 * makes to it show here. No method here ties the vector lengths to the counts.
 */
package bravera.bai;

import java.util.Vector;

import bravera.Vertex3D;

/**
 * One side (right or left) of a route: its lane, tram and train counts, two unknown values, and
 * per centre-line node the distances and the vertices of lanes, sidewalk, trams and trains. The
 * lane, tram and train vectors hold one run of nodes per lane, tram or train, one after another.
 */
public class RoadData
{
  /**
   * A char, so 0 to 65535. If each lane's run has one vertex per node, 2 lanes over 5 nodes put 10
   * vertices in laneVertices, with the second lane at indices 5 to 9.
   */
  protected char nLanes;
  protected char nTrams;
  protected char nTrains;
  protected char unknown3;
  protected char unknown4;
  /**
   * The distance vectors hold Float objects and the vertex vectors hold Vertex3D objects, each in
   * the order added.
   */
  protected Vector laneDistances=new Vector();
  protected Vector distances=new Vector();
  protected Vector unknown0=new Vector();
  protected Vector laneVertices=new Vector();
  protected Vector sidewalkCenter=new Vector();
  protected Vector tramVertices=new Vector();
  protected Vector trainVertices=new Vector();
  protected Vector sidewalkInner=new Vector();
  protected Vector sidewalkOuter=new Vector();

  public char getNLanes()
  {
    return nLanes;
  }

  public void setNLanes(char nLanes)
  {
    this.nLanes=nLanes;
  }

  public char getNTrams()
  {
    return nTrams;
  }

  public void setNTrams(char nTrams)
  {
    this.nTrams=nTrams;
  }

  public char getNTrains()
  {
    return nTrains;
  }

  public void setNTrains(char nTrains)
  {
    this.nTrains=nTrains;
  }

  public char getUnknown3()
  {
    return unknown3;
  }

  public void setUnknown3(char unknown3)
  {
    this.unknown3=unknown3;
  }

  public char getUnknown4()
  {
    return unknown4;
  }

  public void setUnknown4(char unknown4)
  {
    this.unknown4=unknown4;
  }

  /**
   * Appends f as given, null included, after the values already added.
   */
  public void addLaneDistance(Float f)
  {
    laneDistances.add(f);
  }

  /**
   * Returns the field itself, so clearing it empties this side's lane distances.
   */
  public Vector getLaneDistances()
  {
    return laneDistances;
  }

  public void addDistance(Float f)
  {
    distances.add(f);
  }

  public Vector getDistances()
  {
    return distances;
  }

  public void addUnknown0(Float f)
  {
    unknown0.add(f);
  }

  public Vector getUnknown0()
  {
    return unknown0;
  }

  public void addLaneVertex(Vertex3D v)
  {
    laneVertices.add(v);
  }

  public Vector getLaneVertices()
  {
    return laneVertices;
  }

  public void addSidewalkCenterVertex(Vertex3D v)
  {
    sidewalkCenter.add(v);
  }

  public Vector getSidewalkCenter()
  {
    return sidewalkCenter;
  }

  public void addTramVertex(Vertex3D v)
  {
    tramVertices.add(v);
  }

  public Vector getTramVertices()
  {
    return tramVertices;
  }

  public void addTrainVertex(Vertex3D v)
  {
    trainVertices.add(v);
  }

  public Vector getTrainVertices()
  {
    return trainVertices;
  }

  public void addSidewalkInnerVertex(Vertex3D v)
  {
    sidewalkInner.add(v);
  }

  public Vector getSidewalkInner()
  {
    return sidewalkInner;
  }

  public void addSidewalkOuterVertex(Vertex3D v)
  {
    sidewalkOuter.add(v);
  }

  public Vector getSidewalkOuter()
  {
    return sidewalkOuter;
  }
}
