package bravera.bai;

import java.util.Vector;

import bravera.BlockRef;
import bravera.Vertex3D;

/**
 * An intersection of a BAI file: its ID, the block it lies in, its centre and the routes that
 * meet there.
 */
public class Intersection
{
  protected char id;
  protected BlockRef block;
  protected Vertex3D center;
  protected Vector routes=new Vector();

  public void setID(char id)
  {
    this.id=id;
  }

  public void setBlock(BlockRef block)
  {
    this.block=block;
  }

  public void setCenter(Vertex3D center)
  {
    this.center=center;
  }

  public void addRoute(Long route)
  {
    routes.add(route);
  }
}
