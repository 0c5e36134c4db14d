/*
 * A table view over a BlockRefList whose cells are edited with BlockRefCellEditor, which reads
 * hexadecimal indices. Rows are added as references to index 0 and removed straight from the list,
 * and a settled selection change does nothing.
 */
package bravera;

import javax.swing.event.ListSelectionEvent;

public class BlockRefListView extends ListView {

    public BlockRefListView(String name){
	super(name, "Block", null);
	initialize();
    }

    protected void initialize(){

	jTable.setDefaultEditor(BlockRef.class, new BlockRefCellEditor());

	// セルを編集可能にする.
	model.setEditable(true);
    }

    /**
     * 選択されたレコードを削除する。
     */
    protected
    void removeSelectedRows(){
	int i;
	int selectedRows[] = jTable.getSelectedRows();

	// Removal runs from the last selected row back, so the lower indices still to be removed stay
	// valid.
	for(i=selectedRows.length-1; i>=0; i--)
	    model.getList().remove(selectedRows[i]);

	model.fireTableDataChanged();
    }

	/**
	 * ポップアップメニューの「追加」項目が選択されたとき
	 * 各ノードサブクラス毎の方法で新しい要素のデータを追加する。
	 * position は 0: 末尾, 1: 選択行, 2: 選択行の下.
	 */
    protected void addRow(int position){
	int pos=0, selectedRows[];
	BlockRefList list = (BlockRefList) model.getList();

	// With no selected row, both ADD_BEFORE and ADD_AFTER fall back to position 0.
	switch(position){
	case ADD_LAST:
	    pos = list.size();
	    break;
	case ADD_BEFORE:
	    pos = jTable.getSelectedRow();
	    if(pos == -1) pos = 0;
	    break;
	case ADD_AFTER:
	    selectedRows = jTable.getSelectedRows();
	    if(selectedRows.length == 0) pos = 0;
	    else pos = selectedRows[selectedRows.length-1] + 1;
	    break;
	}

	// A new reference points at block 0 until it is edited.
	list.add(pos, new BlockRef((char) 0));
	model.fireTableDataChanged();
    }


    /**
     * リストの選択行が変化したときに呼ばれる
     *
     * @param event 選択の変化イベント
     */
    public void valueChanged(ListSelectionEvent event){
        if(event.getValueIsAdjusting()) return;
    }

    public Object drag(){
	return null;
    }

    public void drop(Object o){
    }
}
