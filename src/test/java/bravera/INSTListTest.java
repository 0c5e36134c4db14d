/*
 * Checks that INSTList, registered as a BlockList change listener, renumbers its components' block
 * IDs so each keeps naming the same Block object as blocks are inserted, removed and moved.
 */
package bravera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class INSTListTest {

    /** Each component's block ID must name the same Block object, or -1 for null. */
    static void assertBlocks(INSTList list, BlockList blocks, Block[] expected) {
	for (int i = 0; i < expected.length; i++) {
	    int id = list.componentAt(i).getBlockID();
	    if (expected[i] == null)
		assertEquals(-1, id);
	    else
		assertSame("component " + i, expected[i], blocks.blockAt(id));
	}
    }

    @Test
    public void blockIDsFollowTheirBlocks() {
	BlockList blocks = new BlockList();
	Block[] b = new Block[5];
	for (int i = 0; i < b.length; i++)
	    blocks.add(b[i] = new Block());
	INSTList list = new INSTList();
	int[] ids = {-1, 0, 2, 3, 4};
	for (int i = 0; i < ids.length; i++)
	    list.add(new INSTSimpleComponent(ids[i], 0, "c" + i, 1f, 0f, new Vertex3D()));
	blocks.addBlockListChangedListener(list);

	// Inserting at 2 moves the blocks behind IDs 2, 3 and 4 up by one, while ID 0 and -1 stay.
	blocks.add(2, new Block(), true);
	assertBlocks(list, blocks, new Block[] {null, b[0], b[2], b[3], b[4]});
	// Index 3 now holds b[2], so its component loses its block and reads -1.
	blocks.remove(3, true);
	assertBlocks(list, blocks, new Block[] {null, b[0], null, b[3], b[4]});
	blocks.move(0, 3, true);
	assertBlocks(list, blocks, new Block[] {null, b[0], null, b[3], b[4]});
	blocks.move(4, 1, true);
	assertBlocks(list, blocks, new Block[] {null, b[0], null, b[3], b[4]});
    }
}
