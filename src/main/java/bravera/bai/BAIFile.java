/*
 * Parses a binary route-and-intersection file into a RouteList and an IntersectionList, reporting
 * progress to an optional ProgressWindow. read checks a four-byte header tag and reads the two
 * counts. It then passes the open stream to readRoutes and readIntersections, which call
 * readRoadData, readRoadEnd and readVertex. The format has no markers between sections, so each
 * helper must consume fields in exactly the order and width the file stores them. Every read is
 * followed by addBytesRead with the byte width just consumed, which keeps bytesRead in step with
 * the stream position for the progress bar.
 */
package bravera.bai;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import bravera.BlockRef;
import bravera.CFloat;
import bravera.ProgressWindow;
import bravera.ULong;
import bravera.UShort;
import bravera.Vertex3D;

public class BAIFile
{
  protected static final byte[] id={(byte)'C',
				    (byte)'A',
				    (byte)'I',
				    (byte)'1'};
  /**
   * Running count of bytes consumed, kept by hand through addBytesRead rather than taken from the
   * stream.
   */
  protected long bytesRead;
  protected int writeProgress;
  protected ProgressWindow monitor;

  protected RouteList routes;
  protected IntersectionList intersections;

  RoadEnd start,end;

  public BAIFile()
  {
    super();

    routes=new RouteList();
    intersections=new IntersectionList();
  }

  public BAIFile(String fileName,ProgressWindow monitor) throws Exception
  {
    super();

    this.monitor=monitor;

    routes=new RouteList();
    intersections=new IntersectionList();

    read(fileName);
  }

  protected void read(String fileName) throws Exception
  {
    FileInputStream in=null;
    try
    {
      File file=new File(fileName);
      in=new FileInputStream(file);

      bytesRead=0;

      if(monitor!=null)
      {
	monitor.setMinimum(0);
	// The maximum is the stream's available byte count at the start, so progress runs from zero
	// toward the file size as bytesRead grows.
	monitor.setMaximum(in.available());
	monitor.setProgress(0);
	monitor.setNote("Reading header");
      }

      // Header
      debug("Reading header...");
      byte[] cid=new byte[4];
      in.read(cid);
      if(!"CAI1".equals(new String(cid)))
      {
	throw(new Exception("Not a BAI file."));
      }
      addBytesRead(4);
      debug("CAI1\n");
      // The intersection count comes first in the header, but intersections are read only after
      // all routes.
      char nIntersections=UShort.parseUShort(in).getCharValue();
      debug(" "+(int)nIntersections+" intersections.\n");
      addBytesRead(2);
      char nRoutes=UShort.parseUShort(in).getCharValue();
      debug(" "+(int)nRoutes+" routes.\n");
      addBytesRead(2);

      // Routes
      if(monitor!=null)
        monitor.setNote("Reading routes");
      debug("Reading routes:\n");
      readRoutes(nRoutes,in);

      // Intersections
      if(monitor!=null)
        monitor.setNote("Reading intersections");
      debug("Reading intersections:\n");
      readIntersections(nIntersections,in);

      debug("Bytes left in file: "+in.available()+"\n");
    }
    catch(FileNotFoundException e)
    {
      // A missing file is reported with its name; every other failure is printed and rethrown
      // unchanged, and the stream is closed either way.
      throw(new Exception("File not found. ("+fileName+")"));
    }
    catch(Exception e)
    {
      e.printStackTrace();
      throw(e);
    }
    finally
    {
      if(in!=null)
        in.close();
    }
  }

  protected void readRoutes(int nRoutes,InputStream in)
       throws Exception
  {
    for(int i=0;i<nRoutes;i++)
    {
      Route route=new Route();

      route.setID(UShort.parseUShort(in).getCharValue());
      addBytesRead(2);
      char nNodes=UShort.parseUShort(in).getCharValue();
      addBytesRead(2);
      route.setUnknown0(UShort.parseUShort(in).getCharValue());
      addBytesRead(2);
      char nBlocks=UShort.parseUShort(in).getCharValue();
      addBytesRead(2);
      for(int j=0;j<nBlocks;j++)
      {
	char refID=UShort.parseUShort(in).getCharValue();
	addBytesRead(2);
	// Stores the file's value minus one; in char arithmetic a stored 0 wraps to 65535.
	route.addBlockRef(new BlockRef((char)(refID-1)));
      }
      route.setUnknown1(CFloat.parseCFloat(in));
      addBytesRead(4);
      route.setUnknown2(CFloat.parseCFloat(in));
      addBytesRead(4);
      // Right-side data precedes left-side data in the file, and each block holds per-node lists
      // sized by nNodes.
      route.setRight(readRoadData(nNodes,in));
      route.setLeft(readRoadData(nNodes,in));
      for(int j=0;j<nNodes;j++)
      {
	route.addCentralDistance(CFloat.parseCFloat(in));
	addBytesRead(4);
      }
      for(int j=0;j<nNodes;j++)
      {
        route.addCentralVertex(readVertex(in));
      }
      for(int j=0;j<nNodes;j++)
      {
        route.addXOrientationVertex(readVertex(in));
      }
      for(int j=0;j<nNodes;j++)
      {
        route.addYOrientationVertex(readVertex(in));
      }
      for(int j=0;j<nNodes;j++)
      {
        route.addZOrientationVertex(readVertex(in));
      }
      for(int j=0;j<nNodes;j++)
      {
        route.addWOrientationVertex(readVertex(in));
      }
      // The file holds the end record before the start record.
      route.setRoadEnd(readRoadEnd(in));
      route.setRoadStart(readRoadEnd(in));
      routes.add(route);
      debug(".");
    }
    debug("\n");
  }

  protected RoadData readRoadData(int nNodes,InputStream in) throws Exception
  {
    RoadData rd=new RoadData();

    char nLanes=UShort.parseUShort(in).getCharValue();
    addBytesRead(2);
    rd.setNLanes(nLanes);
    char nTrams=UShort.parseUShort(in).getCharValue();
    addBytesRead(2);
    rd.setNTrams(nTrams);
    char nTrains=UShort.parseUShort(in).getCharValue();
    addBytesRead(2);
    rd.setNTrains(nTrains);
    rd.setUnknown3(UShort.parseUShort(in).getCharValue());
    addBytesRead(2);
    rd.setUnknown4(UShort.parseUShort(in).getCharValue());
    addBytesRead(2);
    // Worked size: with 2 lanes and 3 nodes this reads 6 lane distances, 3 distances, 10+1+2=13
    // unknown floats, 6 lane vertices and 3 vertices for each sidewalk list. Tram and train
    // vertices add nTrams*3 and nTrains*3 more.
    for(int i=0;i<nLanes*nNodes;i++)
    {
      rd.addLaneDistance(CFloat.parseCFloat(in));
      addBytesRead(4);
    }
    for(int i=0;i<nNodes;i++)
    {
      rd.addDistance(CFloat.parseCFloat(in));
      addBytesRead(4);
    }
    for(int i=0;i<10+1+nLanes;i++)
    {
      rd.addUnknown0(CFloat.parseCFloat(in));
      addBytesRead(4);
    }
    for(int i=0;i<nLanes*nNodes;i++)
    {
      rd.addLaneVertex(readVertex(in));
    }
    for(int i=0;i<nNodes;i++)
    {
      rd.addSidewalkCenterVertex(readVertex(in));
    }
    for(int i=0;i<nTrams*nNodes;i++)
    {
      rd.addTramVertex(readVertex(in));
    }
    for(int i=0;i<nTrains*nNodes;i++)
    {
      rd.addTrainVertex(readVertex(in));
    }
    for(int i=0;i<nNodes;i++)
    {
      rd.addSidewalkInnerVertex(readVertex(in));
    }
    for(int i=0;i<nNodes;i++)
    {
      rd.addSidewalkOuterVertex(readVertex(in));
    }

    return rd;
  }

  protected RoadEnd readRoadEnd(InputStream is) throws Exception
  {
    RoadEnd re=new RoadEnd();

    // A road end takes 38 bytes: 4 for the intersection reference, 2+4+4 for the unknown fields
    // and 12 for each of the two vertices.
    re.setIntersection(ULong.parseULong(is));
    addBytesRead(4);
    re.setUnknown0(UShort.parseUShort(is).getCharValue());
    addBytesRead(2);
    re.setUnknown1(ULong.parseULong(is));
    addBytesRead(4);
    re.setUnknown2(ULong.parseULong(is));
    addBytesRead(4);
    re.setOrigin(readVertex(is));
    re.setAxis(readVertex(is));
    return re;
  }

  protected void readIntersections(int nIntersections,InputStream in)
       throws Exception
  {
    for(int i=0;i<nIntersections;i++)
    {
      Intersection intersection=new Intersection();

      intersection.setID(UShort.parseUShort(in).getCharValue());
      addBytesRead(2);
      // The same minus-one adjustment as the route block references.
      char refID=UShort.parseUShort(in).getCharValue();
      addBytesRead(2);
      intersection.setBlock(new BlockRef((char)(refID-1)));
      intersection.setCenter(readVertex(in));
      // Followed by that many 4-byte route references.
      char nRefs=UShort.parseUShort(in).getCharValue();
      addBytesRead(2);
      for(int j=0;j<nRefs;j++)
      {
	intersection.addRoute(ULong.parseULong(in));
	addBytesRead(4);
      }
      intersections.add(intersection);
      debug(".");
    }
    debug("\n");
  }

  protected Vertex3D readVertex(InputStream in) throws Exception
  {
    float x=CFloat.parseCFloat(in);
    float y=CFloat.parseCFloat(in);
    float z=CFloat.parseCFloat(in);

    // Three 4-byte floats in x, y, z order, counted as one 12-byte step.
    addBytesRead(12);

    return new Vertex3D(x,y,z);
  }

  public RouteList getRoutes()
  {
    return routes;
  }

  public void setRoutes(RouteList routes)
  {
    this.routes=routes;
  }

  public IntersectionList getIntersections()
  {
    return intersections;
  }

  public void setIntersections(IntersectionList intersections)
  {
    this.intersections=intersections;
  }

  protected void addBytesRead(long bytes)
  {
    bytesRead+=bytes;
    if(monitor!=null)
      monitor.setProgress((int)bytesRead);
  }

  /**
   * Counts steps instead of bytes, but drives the same monitor progress value as addBytesRead.
   */
  protected void addWriteProgress()
  {
    writeProgress++;
    if(monitor!=null)
      monitor.setProgress(writeProgress);
  }

  /**
   * All debug output goes to standard output, including the dot printed for each route and
   * intersection.
   */
  protected void debug(String s)
  {
    System.out.print(s);
  }
}
