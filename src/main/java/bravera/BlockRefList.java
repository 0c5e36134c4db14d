/*
 * Vector of BlockRefs; blockRefAt returns the element at an index, cast.
 */
package bravera;

import java.util.Vector;

public class BlockRefList extends Vector {
    public BlockRef blockRefAt(int i) {
	return (BlockRef) super.elementAt(i);
    }
}
