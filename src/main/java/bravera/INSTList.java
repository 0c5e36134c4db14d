package bravera;

import java.util.Vector;

/**
 * The components of an INST file. As a BlockListChangedListener it keeps each component's block
 * ID on the same block when blocks are added, removed or moved, by the rules BlockList applies to
 * perimeter connections. A block ID of -1 means no block.
 */
public class INSTList extends Vector implements BlockListChangedListener {

    public INSTComponent componentAt(int i) {
	return (INSTComponent) super.elementAt(i);
    }

    public void blockAdded(int index, BlockList list) {
	for (int i = 0; i < size(); i++) {
	    INSTComponent c = componentAt(i);
	    if (c.getBlockID() != -1 && c.getBlockID() >= index)
		c.setBlockID(c.getBlockID() + 1);
	}
    }

    public void blockRemoved(int index, BlockList list) {
	for (int i = 0; i < size(); i++) {
	    INSTComponent c = componentAt(i);
	    if (c.getBlockID() == index)
		c.setBlockID(-1);
	    else if (c.getBlockID() > index)
		c.setBlockID(c.getBlockID() - 1);
	}
    }

    /**
     * The same as removing the block at from and inserting it at to.
     */
    public void blockMoved(int from, int to, BlockList list) {
	for (int i = 0; i < size(); i++) {
	    INSTComponent c = componentAt(i);
	    int id = c.getBlockID();
	    if (id == -1) continue;
	    if (id == from) {
		c.setBlockID(to);
		continue;
	    }
	    if (id > from) id--;
	    if (id >= to) id++;
	    c.setBlockID(id);
	}
    }
}
