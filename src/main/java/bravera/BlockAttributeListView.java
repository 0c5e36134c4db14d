package bravera;

import java.util.Vector;

import javax.swing.event.ListSelectionEvent;

/**
 * View for a block attribute list. Extends ListView by adding support for
 * ListViews for each block attribute's data.
 */
public class BlockAttributeListView extends ListView{

    
    protected Vector dataViews = new Vector();
    
    /** Creates new BlockAttributeListView */
    public BlockAttributeListView(String name) {
        super(name, "Attribute",null);
    }
    
    protected void removeSelectedRows(){
        int[] rows = jTable.getSelectedRows();
        
        //Since we want to remove multiple rows, we must work backwards, from
        //the last row to the first row selected. This is to avoid offsets in the
        //index as rows are removed.
        for(int i = rows.length - 1; i >= 0; i--){
            model.getList().remove(rows[i]);
            // dataViews must stay parallel to the model's list, index for index. Removing from
            // only one would show the wrong editor for every later row.
            dataViews.remove(rows[i]);
        }
        
        model.fireTableDataChanged();    
    }
    
    
    protected void addRow(int direction){
        HexInputDialog dialog = 
                new HexInputDialog(this, "Add block attribute", "Enter block attribute ID:");
        dialog.setVisible(true);
        if(dialog.accepted())
        {
            int value = dialog.getValue();
            // The entered value goes through getInstance, so bit 0x80 sets the last flag and bits
            // above 0x7f are dropped.
            BlockAttribute attrib = BlockAttribute.getInstance((char)value, 
                    Config.getVertexList(), 
                    Config.getHeightList(), 
                    Config.getTextureList());
            
            BlockAttributeList list = (BlockAttributeList) model.getList();
            
            int index = 0;
            
            // Direction 0 appends, 1 inserts at the selected row, and 2 inserts after the last
            // selected row. Any other value leaves index 0, which inserts at the top.
            switch(direction)
            {
                case ADD_LAST:
                    // Append at the end of the list
                    index = list.size();
                    
                    break;
                    
                case ADD_BEFORE:
                    // Insert at the selected row
                    index = jTable.getSelectedRow();
            
                    if(index == -1)
                    {
                        index = 0;
                    }
                    
                    break;
                    
                case ADD_AFTER:
                    // Insert after the last selected row
                    int[] rows = jTable.getSelectedRows();
            
                    if(rows.length == 0)
                    {
                        index = 0;
                    }else{
                        // Example: with rows 2 and 5 selected, the new attribute goes in at index
                        // 6.
                        index = rows[rows.length - 1] + 1;
                    }
                    
                    break;
            }
            
            list.add(index, attrib);
            BlockAttributeView view = BlockAttributeView.getInstance(attrib);
            dataViews.add(index, view);
            model.fireTableDataChanged();
        }
        
    }
    
    public void setList(BlockAttributeList list)
    {
        super.setList(list);
        
        // Builds one view per attribute in list order, so each view index matches its table row.
        dataViews.clear();
        
        BlockAttributeList blist = (BlockAttributeList) model.getList();
        
        for(int i = 0; i < blist.size(); i++) {
            BlockAttributeView view = 
                    BlockAttributeView.getInstance(blist.attributeAt(i));
            dataViews.add(view);
        }
    }
    
    public void valueChanged(ListSelectionEvent e){
        //Do nothing if we're an intermediate value change.
        if(e.getValueIsAdjusting()) return;
        
        int row = jTable.getSelectedRow();
        
        if(row != -1){
            boolean newView = false;
            if(getDataView() == null) newView = true;
            
            // The selected row is used directly as an index into dataViews, so this relies on both
            // lists staying aligned.
            DataView dView = (DataView)dataViews.elementAt(row);
            setDataView(dView);
            
            // The divider moves to the middle only when the first data view appears, so a position
            // the user sets is kept while switching rows.
            if(newView) setDividerLocation(0.5d);
            
        }else{
            setDataView(null);
            // With nothing selected, the divider moves fully over and hides the data panel.
            setDividerLocation(1.0d);
        }
        
        revalidate();
    }
    
    public Object drag()
    {
        return null;
    }
    
    public void drop(Object object)
    {
        
    }
    
}
