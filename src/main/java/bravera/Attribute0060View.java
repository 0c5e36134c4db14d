package bravera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * GUI element for viewing Attribute 0x0060
 */
public class Attribute0060View extends BlockAttributeView implements ActionListener {
    Attribute0060 attribute;
    
    /** Height field */
    protected JTextField height = new JTextField();
    /** Vertex references field */
    protected VertexRefListView vertices = new VertexRefListView("Vertices");
    
    /**
     * Construct new Attribute0060View GUI element from an Attribute0060
     */
    public Attribute0060View(BlockAttribute attr) {
        super(attr, false);
        // Get attribute
        this.attribute = (Attribute0060)attr;
        
        // Create fields and text fields
        this.panel.add(new JLabel("Height: "), this.leftC);
        this.height.setText(this.attribute.height+"");
        this.height.addActionListener(this);
        this.panel.add(this.height, this.rightC);
        // Add VertexRefListView
        this.vertices.setList(this.attribute.getData());
        this.panel.add(this.vertices, this.fillC);
    }

    /**
     * ActionListener for the text fields
     */
    public void actionPerformed(ActionEvent e) {
        // Every event, including those handled by the superclass, ends with dataChanged on the
        // ListView three containers above the panel.
        Object source = e.getSource();
        if (source == this.height) {
            // The height is entered in hexadecimal, so "ff" gives reference 255. Only the low 16
            // bits are kept.
            this.attribute.height = new HeightRef((char)Integer.parseInt(this.height.getText(), 16));
        }
        else {
            super.actionPerformed(e);
        }
        // Notify data changed
        ((ListView)this.panel.getParent().getParent().getParent()).dataChanged();
    }
    
}
