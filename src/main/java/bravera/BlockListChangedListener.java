package bravera;

/**
 * Told by a BlockList of blocks added, removed and moved. Removal and move are told before the
 * list changes, addition after.
 */
public interface BlockListChangedListener {
    void blockAdded(int index, BlockList list);
    void blockRemoved(int index, BlockList list);
    void blockMoved(int from, int to, BlockList list);
}
