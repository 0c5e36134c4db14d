/*
 * A table view over a list of Booleans with editable cells. New rows are always appended as false,
 * and deleting every row clears the detail view.
 */
package bravera;

import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Element;

public class BoolListView extends ListView {

    public BoolListView(String name){
	super(name, "-", null);
	initialize();
    }

    public
    BoolListView(Element dataViewElement){
	super("", "-", null);
	initialize();
	setOptions(dataViewElement);
    }

    protected
    void initialize(){
	menu.getComponent(1).setEnabled(false);
	menu.getComponent(2).setEnabled(false);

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

	// Deleting from the highest selected index down keeps the lower indices valid while the loop
	// runs.
	for(i=selectedRows.length-1; i>=0; i--)
	    model.getList().remove(selectedRows[i]);

	model.fireTableDataChanged();

	if(jTable.getRowCount() == 0)
	    setDataView(null);
    }

	/**
	 * ポップアップメニューの「追加」項目が選択されたとき
	 * 各ノードサブクラス毎の方法で新しい要素のデータを追加する。
	 */
    protected void addRow(int position){
	// The position is ignored, so every new row is appended as false.
	model.getList().add(new Boolean(false));
	model.fireTableDataChanged();
    }


    /**
     * リストの選択行が変化したときに呼ばれる
     *
     * @param event 選択の変化イベント
     */
    public void valueChanged(ListSelectionEvent event){
        // Only the adjusting check runs, so a settled selection changes nothing in this view.
        if(event.getValueIsAdjusting()) return;
    }

    public Object drag(){
	return null;
    }

    public void drop(Object o){
    }
}
