package bravera;

import java.util.Vector;

/**
 * 複数の <code>Block</code> の列。<p>
 *
 * @see	Block
 * @see BlockList
 * @see BlockListChangedListener
 */

public class BlockList extends Vector {
	/**リスト変更リスナーの vector */
    protected Vector blockListChangedListeners = new Vector();

    /**構造選択リスナーの vector */
    protected Vector blockSelectionListeners = new Vector();

	/** 通常の Vector から移動, 挿入, 削除の機能を追加. */

    public Block blockAt(int i){
	return (Block) super.elementAt(i);
    }

	/** ブロック順序に対する独立性は考慮されていない. */
    public void move(int from, int to, boolean postEvent) {
	// Listeners are told of the move before the list changes, so they still see the old order.
	if(postEvent) fireBlockMoved(from, to);
	// Both inner calls pass false, so only the single move event above is fired. The connecting
	// indices are shifted first by the remove pass and then by the add pass; the remove pass clears
	// those that name the moved block, so they are kept here and pointed at its new index.
	Vector toMoved = new Vector();
	for(int j=0; j<this.size(); j++){
	    PerimeterList perimeter = blockAt(j).getPerimeter();
	    for(int k=0; k<perimeter.size(); k++)
		if(perimeter.perimeterAt(k).getConnectingBlock() == from)
		    toMoved.add(perimeter.perimeterAt(k));
	}
	this.add(to, (Block) this.remove(from, false), false);
	for(int j=0; j<toMoved.size(); j++)
	    ((PerimeterVertex) toMoved.elementAt(j)).setConnectingBlock((char) to);
    }

	/** ブロック順序に対する独立性は考慮されていない. */
    public void add(int i, Block block, boolean postEvent){
	// Every connecting index at or above i is shifted up by one. For example, inserting at 2 turns
	// references 2 and 4 into 3 and 5.
	super.add(i, block);
	for(int j=0; j<this.size(); j++){
	    Block b = blockAt(j);
	    PerimeterList perimeter = b.getPerimeter();
	    for(int k=0; k<perimeter.size(); k++){
		PerimeterVertex v = perimeter.perimeterAt(k);
		char blockIndex = v.getConnectingBlock();
		// (char) -1 marks a vertex with no connecting block and is never shifted.
		if((blockIndex != (char) -1) && blockIndex>=i)
		    v.setConnectingBlock((char) (blockIndex + 1));
	    }
	}
	// The event goes out after the insertion and the index shift.
	if(postEvent) fireBlockAdded(i);
    }

	/** ブロック順序に対する独立性は考慮されていない. */
    public Object remove(int i, boolean postEvent) {
	// Listeners are notified while block i is still in the list.
	if(postEvent) fireBlockRemoved(i);
	for(int j=0; j<this.size(); j++){
	    Block b = blockAt(j);
	    PerimeterList perimeter = b.getPerimeter();
	    for(int k=0; k<perimeter.size(); k++){
		PerimeterVertex v = perimeter.perimeterAt(k);
		char blockIndex = v.getConnectingBlock();
		// For example, removing block 2 turns references 3 and 5 into 2 and 4.
		if((blockIndex != (char) -1) && blockIndex>=i){
		    v.setConnectingBlock((char) (blockIndex - 1));
		    // A vertex that connected to the removed block itself is cleared to -1 instead of
		    // being shifted down.
		    if(blockIndex == i)
			v.setConnectingBlock((char) -1);
		}
	    }
	}
	// Plain Vector removal, done only after every perimeter has been adjusted.
	return (Block) super.remove(i);
    }

	/**
	 * リスナーリストへの追加/削除
	 */
    public void addBlockListChangedListener(BlockListChangedListener l){
	blockListChangedListeners.add(l);
    }

    public void removeBlockListChangedListener(BlockListChangedListener l){
	blockListChangedListeners.remove(l);
    }

	/**
	 * ブロックの列が変化したことを通知する.
	 */
    protected void fireBlockMoved(int from, int to){
	for(int i=0; i<blockListChangedListeners.size(); i++){
	    BlockListChangedListener l = (BlockListChangedListener)
		blockListChangedListeners.elementAt(i);
	    l.blockMoved(from, to, this);
	}
    }

    protected void fireBlockAdded(int i){
	for(int j=0; j<blockListChangedListeners.size(); j++){
	    BlockListChangedListener l = (BlockListChangedListener)
		blockListChangedListeners.elementAt(j);
	    l.blockAdded(i, this);
	}
    }

    protected void fireBlockRemoved(int i){
	for(int j=0; j<blockListChangedListeners.size(); j++){
	    BlockListChangedListener l = (BlockListChangedListener)
		blockListChangedListeners.elementAt(j);
	    l.blockRemoved(i, this);
	}
    }

	/* 選択されたブロックの変化の通知を受けて,
	 * リスナ達にその更新された集合を通知する. */
    public void addBlockSelectionListener(BlockSelectionListener l){
	blockSelectionListeners.add(l);
    }

    public void removeBlockSelectionListener(BlockSelectionListener l){
	blockSelectionListeners.remove(l);
    }

    /**
     * Every registered listener receives the same array p.
     */
    protected void fireBlockSelection(Object[] p){
	for(int i=0; i<blockSelectionListeners.size(); i++){
	    BlockSelectionListener l = (BlockSelectionListener)
		blockSelectionListeners.elementAt(i);
	    l.blocksSelected(p);
	}
    }

	/**
	 * 選択されたブロックの変化を受けとる.
	 * リスナーにその更新を通知する.
	 * @see	BlockSelectionListener
	 */
    public void blocksSelected(Object[] p){
	// Relays the selection unchanged to this list's own selection listeners.
	fireBlockSelection(p);
    }

}
