package bravera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * GUI element for viewing Attribute 0x005e
 */
public class Attribute005eView extends BlockAttributeView implements ActionListener {
    Attribute005e facade;
    
    /** Bottom edge height reference */
    protected JTextField bottom = new JTextField();
    /** Top edge height reference */
    protected JTextField top = new JTextField();
    /** Texture x-repeat factor */
    protected JTextField xRepeat = new JTextField();
    /** Texture y-repeat factor */
    protected JTextField yRepeat = new JTextField();
    /** List of vertex reference numbers */
    protected VertexRefListView vertices = new VertexRefListView("Vertices");
    
    /**
     * Construct new Attribute005eView GUI element from an Attribute005e
     */
    public Attribute005eView(BlockAttribute attr) {
        super(attr, false);
        // Get attribute
        this.facade = (Attribute005e)attr;
        
        // Create fields and text fields
        this.panel.add(new JLabel("Bottom height: "), this.leftC);
        this.bottom.setText(this.facade.bottom+"");
        this.bottom.addActionListener(this);
        this.panel.add(this.bottom, this.rightC);
        this.panel.add(new JLabel("Top height: "), this.leftC);
        this.top.setText(this.facade.top+"");
        this.top.addActionListener(this);
        this.panel.add(this.top, this.rightC);
        this.panel.add(new JLabel("Repeat texture x: "), this.leftC);
        // The cast to int makes the count print as a number rather than as a character.
        this.xRepeat.setText((int)this.facade.xRepeat+""); // Texture repeat x
        this.xRepeat.addActionListener(this);
        this.panel.add(this.xRepeat, this.rightC);
        this.panel.add(new JLabel("Repeat texture y: "), this.leftC);
        this.yRepeat.setText((int)this.facade.yRepeat+""); // Texture repeat y
        this.yRepeat.addActionListener(this);
        this.panel.add(this.yRepeat, this.rightC);
        // Add VertexRefListView 
        this.vertices.setList(this.facade.getData());
        this.panel.add(this.vertices, this.fillC);
    }

    /**
     * ActionListener for the text fields
     */
    public void actionPerformed(ActionEvent e) {
        // Every event, including those passed to the superclass, ends with dataChanged on the
        // ListView three containers above the panel. Any other nesting fails with
        // ClassCastException.
        Object source = e.getSource();
        if (source == this.bottom) {
            // Heights are entered in hexadecimal, so "1a" gives reference 26. The char cast keeps
            // only the low 16 bits.
            this.facade.bottom = new HeightRef((char)Integer.parseInt(this.bottom.getText(), 16));
        }
        else if (source == this.top) {
            this.facade.top= new HeightRef((char)Integer.parseInt(this.top.getText(), 16));
        }
        else if (source == this.xRepeat) {
            // Repeats are entered in decimal, and a value such as 70000 wraps to 4464 in the char.
            this.facade.xRepeat = (char)Integer.parseInt(this.xRepeat.getText());
        }
        else if (source == this.yRepeat) {
            this.facade.yRepeat = (char)Integer.parseInt(this.yRepeat.getText());
        }
        else {
            super.actionPerformed(e);
        }
        // Notify data changed
        ((ListView)this.panel.getParent().getParent().getParent()).dataChanged();
    }
}
