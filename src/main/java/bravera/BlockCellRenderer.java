/*
 * One panel serves as both table renderer and editor for Block cells. Eight checkboxes show the
 * type bits, with bit 7 leftmost, and a hex field shows the value from getUnknown. getComponent
 * loads a block into these widgets for either role, and getTableCellEditorComponent also remembers
 * that block. stopCellEditing rebuilds the type mask from the boxes and writes it, with the hex
 * value, back into the remembered block.
 */
package bravera;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer and Editor for block cells
 */
public class BlockCellRenderer extends JPanel 
    implements TableCellRenderer, TableCellEditor{

    /**
     * bit[i] stands for type mask 1 << i.
     */
    protected JCheckBox[] bit = new JCheckBox[8];
    protected HexField hexField = new HexField();
    
    protected Block currentBlock;

    /** Constructor */
    public BlockCellRenderer() {
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        
        setLayout(layout);
        
        
        c.anchor = GridBagConstraints.NORTHWEST;
        
        c.insets = new Insets(0,0,0,0);
        c.weighty = 1;
        
        //Setup the check boxes
        for(int i = 7; i >= 0; i--){
            // Created and added from 7 down to 0, so the highest bit appears leftmost, as in
            // written binary.
            bit[i] = new JCheckBox();
            bit[i].setMargin(new Insets(0,0,0,0));
            add(bit[i], c);
        }
        
        // Setup the hex field
        hexField.setToolTipText("Prop rule");
        // REMAINDER ends the row; the horizontal fill and weight let the hex field take all
        // leftover width.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        add(hexField, c);
    }
    
    /**
     * Returns the tooltip of the first child whose bounds contain the mouse point; otherwise falls
     * back to the panel's own tip, which getComponent sets to the block type.
     */
    public String getToolTipText(MouseEvent event){
        
        // Find the component, if any, that was hit by this event
        JComponent component = null;
        int i = 0;
        boolean found = false;
        while(i < getComponentCount() && !found){
            component = (JComponent)getComponent(i);
            
            Rectangle bounds = component.getBounds(null);
            
            if(bounds.contains(event.getPoint())){
                found = true;
            }else{
                i++;
            }
        }
        
        if(found) return component.getToolTipText();
        
        
        // If we got here, nothing was found, use the default
        // tool tip
        return getToolTipText();
    }
    
    /**
     * Helper method used by the renderer and editor methods.
     */
    protected Component getComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column){
        Color bg = isSelected ? table.getSelectionBackground() : 
            table.getBackground();
        
        Block cellBlock = (Block)value;
        setToolTipText("Type 0x" + Integer.toHexString(cellBlock.getType()));
            
        // Tests single-bit masks 1, 2, 4 … 128 in turn, one per checkbox.
        int b = 0x00000001;
        for(int i = 0; i < 8; i++){
            bit[i].setBackground(bg);
            bit[i].setSelected(cellBlock.isType(b));
            bit[i].setToolTipText(Block.TYPE_NAME[i]);
            b <<= 1;
        }
        
        hexField.setValue(cellBlock.getUnknown());
        
        setBackground(bg);
        return this;
    }
    
    
    public Component getTableCellRendererComponent(JTable table, 
            Object value, boolean isSelected, boolean hasFocus, int row, 
            int column){
        return getComponent(table, value, isSelected, hasFocus, row, column);
    }
    
    public Component getTableCellEditorComponent(JTable table, 
            Object value, boolean isSelected, int row, int column){
        currentBlock = (Block)value;
        // The editor is always drawn as selected and focused.
        return getComponent(table, value, true, true, row, column);
    }

    public Object getCellEditorValue(){
        System.err.println("getCellEditorValue");
        // Returns the same block that stopCellEditing changed in place.
        return currentBlock;
    }
    
    public boolean isCellEditable(EventObject anEvent){
        return true;
    }
    
    public boolean shouldSelectCell(EventObject anEvent){
        return true;
    }
    
    public boolean stopCellEditing(){
        
        // Example: boxes 0 and 2 checked give 1 | 4 = 5. This method always returns true, so an
        // edit is never refused.
        int type = 0;
        int b = 0x00000001;
        for(int i = 0; i < 8; i++){
            if(bit[i].isSelected()) type |= b;
            b <<= 1;
        }
        
        currentBlock.setType(type);
        currentBlock.setUnknown(hexField.getValue());
        
        return true;
    }
    
    public void cancelCellEditing(){
        // Nothing is restored; the widgets keep their values until getComponent next loads a
        // block.
        System.err.println("Cancel");
    }
    
    // Editor listeners are not tracked.
    public void addCellEditorListener(CellEditorListener listener){}
    public void removeCellEditorListener(CellEditorListener listener){}
}
