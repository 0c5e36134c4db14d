/*
 * Holds one road: three unsigned words, the lane widths for each direction, start and end vertex
 * references, and block references. Lanes, vertices and blocks are appended in order and read back
 * by index. The lane count for each direction is the size of its list, but the vertex lists have
 * no count accessor.
 */
package bravera;

import java.util.Vector;

/**
 * A road of the PSDL road list: three unknown words, the forward and backward lane widths, four
 * start and four end vertices, and the blocks it runs through.
 */
public class Road {
    protected UShort u0 = new UShort((char) 0);
    protected UShort u1 = new UShort((char) 0);
    protected UShort u2 = new UShort((char) 0);
    /**
     * Each lane is stored as a Float width, and the getters cast and unbox it.
     */
    protected Vector forwardLanes = new Vector();
    protected Vector backwardLanes = new Vector();
    protected Vector startVertices = new Vector();
    protected Vector endVertices = new Vector();
    protected BlockRefList blocks = new BlockRefList();

    public UShort getU0() { return u0; }
    public void setU0(UShort u0) { this.u0 = u0; }
    public UShort getU1() { return u1; }
    public void setU1(UShort u1) { this.u1 = u1; }
    public UShort getU2() { return u2; }
    public void setU2(UShort u2) { this.u2 = u2; }

    public void addForwardLane(Float f) { forwardLanes.add(f); }
    public void addBackwardLane(Float f) { backwardLanes.add(f); }
    public int getNFLanes() { return forwardLanes.size(); }
    public int getNBLanes() { return backwardLanes.size(); }
    /**
     * An index past the end throws from Vector, not a default value.
     */
    public float getForwardLane(int i) { return ((Float) forwardLanes.elementAt(i)).floatValue(); }
    public float getBackwardLane(int i) { return ((Float) backwardLanes.elementAt(i)).floatValue(); }

    public void addStartVertex(VertexRef v) { startVertices.add(v); }
    public void addEndVertex(VertexRef v) { endVertices.add(v); }
    public VertexRef getStartVertex(int i) { return (VertexRef) startVertices.elementAt(i); }
    public VertexRef getEndVertex(int i) { return (VertexRef) endVertices.elementAt(i); }

    public void addBlockRef(BlockRef b) { blocks.add(b); }
    public int getNBlocks() { return blocks.size(); }
    public BlockRef getBlockRef(int i) { return blocks.blockRefAt(i); }

    /**
     * With two forward lanes and one backward lane the text begins "2+1 lanes, blocks", and each
     * block ref follows after a space.
     */
    public String toString() {
	String s = getNFLanes() + "+" + getNBLanes() + " lanes, blocks";
	for (int i = 0; i < getNBlocks(); i++)
	    s += " " + getBlockRef(i);
	return s;
    }
}
