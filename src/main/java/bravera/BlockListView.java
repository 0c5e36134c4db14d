/*
 * Shows a BlockList as an editable table and keeps a BlockView in step with the selected rows.
 * Rows are inserted and deleted through the list's own add and remove with events on, so
 * connecting indices and list listeners are updated too. On a settled selection the view creates
 * and registers a BlockView if none exists. It then passes the selected rows to each registered
 * listener and lastly to the list. Clearing the list or deleting its last row unregisters and
 * drops that BlockView, so the next selection builds a fresh one.
 */
package bravera;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BlockListView extends ListView {

    /** 選択された Block の通知を受け取るリスナーのリスト */
    protected Vector blockSelectionListeners = new Vector();

    protected BlockSearch blockSearch;


    public BlockListView(String name) {
	super(name, "Type", null);
	initialize();
    }

    public
    BlockListView(Element dataViewElement){
	super("", "Type", null);
	initialize();
	setOptions(dataViewElement);
    }

    protected
    void initialize(){
	// Each view has its own search dialog, which selects in that view.
	blockSearch = new BlockSearch(this);

	JMenuItem item = new JMenuItem("Find blocks...");
	item.addActionListener(this);
	item.setMnemonic(KeyEvent.VK_F);
	item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.ALT_MASK));
	item.getAccessibleContext().setAccessibleDescription("Search for blocks");
	menu.add(item);

	// Column 1 is drawn by a BlockCellRenderer, and a second instance of the same class serves as
	// the editor for Block cells.
	jTable.getColumnModel().getColumn(1).setCellRenderer(new BlockCellRenderer());
	jTable.setDefaultEditor(Block.class, new BlockCellRenderer());

	// セルを編集可能にする.
	model.setEditable(true);
    }


    /**
     * Replacing the list detaches the current BlockView from selection events and clears it, so
     * valueChanged builds a new one for the new list.
     */
    public void setList(Vector newList) {
	super.setList(newList);
	removeBlockSelectionListener((BlockView) dataView);
	setDataView(null);
    }


    public
    void setOptions(Element dataViewElement){
	setName(dataViewElement.getAttribute("NAME"));
    }

    /**
     * Only the view name is saved, which matches setOptions reading back nothing but NAME.
     */
    public
    Element getOptions(Document document){
	Element listViewElement = document.createElement("BLOCK_LIST_VIEW");
	listViewElement.setAttribute("NAME", viewName);

	return listViewElement;
    }


    /* ActionListener インターフェースをインプリメント. */

    public void actionPerformed(ActionEvent e){

	// The menu item sets no explicit action command, so it is matched here by its label text.
	if("Find blocks...".equals(e.getActionCommand()))
	    blockSearch.setVisible(true);
	else super.actionPerformed(e);
    }
	

	/* 選択されたブロックの集合を下位のビューに通知する. */

    public void addBlockSelectionListener(BlockSelectionListener l){
	blockSelectionListeners.add(l);
    }

    public void removeBlockSelectionListener(BlockSelectionListener l){
	blockSelectionListeners.remove(l);
    }

    
    /**
     * 選択されたレコードを削除する。
     */
    protected
    void removeSelectedRows(){
	int i;
	int selectedRows[] = jTable.getSelectedRows();

	// Rows are removed from the highest index down so that earlier removals do not shift rows
	// still waiting to go; with rows 1 and 3 selected, 3 goes first, then 1.
	for(i=selectedRows.length-1; i>=0; i--)
	    ((BlockList) model.getList()).remove(selectedRows[i], true);

	model.fireTableDataChanged();

	if(jTable.getRowCount() == 0){
	    removeBlockSelectionListener((BlockView) dataView);
	    setDataView(null);
	}
    }

	/**
	 * ポップアップメニューの「追加」項目が選択されたとき
	 * 各ノードサブクラス毎の方法で新しい要素のデータを追加する。
	 * position は 0: 末尾, 1: 選択行, 2: 選択行の下.
	 */
    protected void addRow(int position){
	int pos=0, selectedRows[];
	BlockList list = (BlockList) model.getList();

	// ADD_BEFORE inserts at the first selected row and ADD_AFTER after the last selected one; with
	// nothing selected, both insert at 0.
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

	list.add(pos, new Block(), true);
	model.fireTableDataChanged();
    }


    /**
     * リストの選択行が変化したときに呼ばれる
     * @param event 選択の変化イベント
     */
    public void valueChanged(ListSelectionEvent event){
        if(event.getValueIsAdjusting()) return;

	Object data[];
	
	// ブロック構造テーブルがセットされていない場合は最初に作る。
	if(getDataView() == null){
	    setDataView(new BlockView());
	    addBlockSelectionListener((BlockView) dataView);
	}

	data = getSelectedValues();
	for(int i=0; i<blockSelectionListeners.size(); i++){
	    BlockSelectionListener l = (BlockSelectionListener)
		blockSelectionListeners.elementAt(i);

	    l.blocksSelected(data);
	}

	BlockList list = (BlockList) getList();
	list.blocksSelected(data);
    }

    public Object drag(){
	return null;
    }

    public void drop(Object o){
    }

}
