/*
 * Builds a Swing form for an 0x4b barrier attribute and keeps that attribute's flags and heights
 * in step with it. The constructor first registers this object as the action listener on every
 * control, then loads each control from the attribute, then lays out a grid with a header row and
 * one row per setting. Each later user action comes back to actionPerformed, which finds the
 * control by identity and writes the matching flag or height straight into the shared attribute.
 * Events from a control it does not know go to the superclass handler.
 */
package bravera;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * GUI element for viewing Attribute 0x004b
 */
public class Attribute004bView extends BlockAttributeView implements ActionListener {
    /**
     * Set in the constructor by casting its argument, so passing any other attribute type throws
     * ClassCastException there.
     */
    Attribute004b attribute;
    
    /** Options for the railing type */
    protected static String[] typeOptions = { "Railing", "Wall" };
    /** Options for the ceiling type */ 
    protected static String[] ceilingOptions = { "None", "Flat", "Subdivided", "Both" };
    /** Has left side checkbox */
    protected JCheckBox leftSide = new JCheckBox();
    /** Has right side checkbox */
    protected JCheckBox rightSide = new JCheckBox();
    /** Left side start close require checkbox */
    protected JCheckBox leftStartClosed = new JCheckBox();
    /** Left side end close require checkbox */
    protected JCheckBox leftEndClosed = new JCheckBox();
    /** Right side start close require checkbox */
    protected JCheckBox rightStartClosed = new JCheckBox();
    /** Right side end close require checkbox */
    protected JCheckBox rightEndClosed = new JCheckBox();
    /** Left side start offset checkbox */
    protected JCheckBox leftStartOffset = new JCheckBox();
    /** Left side end offset checkbox */
    protected JCheckBox leftEndOffset = new JCheckBox();
    /** Right side start offset checkbox */
    protected JCheckBox rightStartOffset = new JCheckBox();
    /** Right side end offset checkbox */
    protected JCheckBox rightEndOffset = new JCheckBox();
    /** Railing (0) or wall (1) combo box */
    protected JComboBox type = new JComboBox(typeOptions);
    /** Subdivide inner walls checkbox */
    protected JCheckBox subdivided = new JCheckBox();
    /** Thin barriers checkbox, the inverse of the thick barriers flag */
    protected JCheckBox thin = new JCheckBox();
    /** Ceiling type combo box */
    protected JComboBox ceiling = new JComboBox(ceilingOptions);
    /** Unknown checkbox */
    protected JCheckBox unknown = new JCheckBox();
    /** Left side height field */
    protected JTextField leftHeight = new JTextField();
    /** Right side height field */
    protected JTextField rightHeight = new JTextField();
    
    /**
     * Construct new Attribute004bView GUI element from an Attribute004b
     */
    public Attribute004bView(BlockAttribute attr) {
        super(attr, false);
        // Get attribute
        this.attribute = (Attribute004b)attr;
        // Set up action listener
        this.leftSide.addActionListener(this);
        this.rightSide.addActionListener(this);
        this.leftHeight.addActionListener(this);
        this.rightHeight.addActionListener(this);
        this.leftStartClosed.addActionListener(this);
        this.rightStartClosed.addActionListener(this);
        this.leftEndClosed.addActionListener(this);
        this.rightEndClosed.addActionListener(this);
        this.leftStartOffset.addActionListener(this);
        this.rightStartOffset.addActionListener(this);
        this.leftEndOffset.addActionListener(this);
        this.rightEndOffset.addActionListener(this);
        this.type.addActionListener(this);
        this.subdivided.addActionListener(this);
        this.thin.addActionListener(this);
        this.ceiling.addActionListener(this);
        this.unknown.addActionListener(this);
        // Reset boxes and fields
        this.leftSide.setSelected(this.attribute.getFlag(Attribute004b.LEFT_BARRIER));
        this.rightSide.setSelected(this.attribute.getFlag(Attribute004b.RIGHT_BARRIER));
        // Heights appear as the float from getLeftHeight and getRightHeight, so a stored word of
        // 384 shows as 1.5.
        this.leftHeight.setText(this.attribute.getLeftHeight()+"");
        this.rightHeight.setText(this.attribute.getRightHeight()+"");
        this.leftStartClosed.setSelected(this.attribute.getFlag(Attribute004b.CLOSE_START_LEFT_BARRIER));
        this.rightStartClosed.setSelected(this.attribute.getFlag(Attribute004b.CLOSE_START_RIGHT_BARRIER));
        this.leftEndClosed.setSelected(this.attribute.getFlag(Attribute004b.CLOSE_END_LEFT_BARRIER));
        this.rightEndClosed.setSelected(this.attribute.getFlag(Attribute004b.CLOSE_END_RIGHT_BARRIER));
        this.leftStartOffset.setSelected(this.attribute.getFlag(Attribute004b.OFFSET_START_LEFT_BARRIER));
        this.rightStartOffset.setSelected(this.attribute.getFlag(Attribute004b.OFFSET_START_RIGHT_BARRIER));   
        this.leftEndOffset.setSelected(this.attribute.getFlag(Attribute004b.OFFSET_END_LEFT_BARRIER));
        this.rightEndOffset.setSelected(this.attribute.getFlag(Attribute004b.OFFSET_END_RIGHT_BARRIER));
        // Listeners are already attached, so selecting a combo index here can reach
        // actionPerformed; the handler then writes back the WALL value just read, leaving the
        // flags as they were.
        this.type.setSelectedIndex(this.attribute.getFlag(Attribute004b.WALL) ? 1 : 0);
        this.subdivided.setSelected(this.attribute.getFlag(Attribute004b.SUBDIVIDED_INNER_WALLS));
        // A flags word without 0x4000 leaves the box checked.
        this.thin.setSelected(!this.attribute.getFlag(Attribute004b.THICK_BARRIERS));
        // The ceiling index packs FLAT_CEILING as 1 and SUBDIVIDED_CEILING as 2, matching the
        // order of ceilingOptions: both flags give 3, shown as Both. Any event this raises
        // rewrites the same two flags with their current values.
        this.ceiling.setSelectedIndex((this.attribute.getFlag(Attribute004b.FLAT_CEILING) ? 1 : 0)+
                                      (this.attribute.getFlag(Attribute004b.SUBDIVIDED_CEILING) ? 2 : 0));
        // UNKNOWN is the top bit, 0x8000, of the flags word.
        this.unknown.setSelected(this.attribute.getFlag(Attribute004b.UNKNOWN));
        
        // Create GridBagLayout constraints
        GridBagConstraints fullC = new GridBagConstraints();
        // mixedC puts the left-column control in the next-to-last cell of its row and lets it
        // stretch horizontally with half of the spare width.
        GridBagConstraints mixedC = new GridBagConstraints();
        fullC.fill = GridBagConstraints.NONE;
        fullC.gridwidth = 2;
        fullC.anchor = GridBagConstraints.NORTHEAST;
        mixedC.fill = GridBagConstraints.HORIZONTAL;
        mixedC.gridwidth = GridBagConstraints.RELATIVE;
        mixedC.weightx = 0.5;
        mixedC.anchor = GridBagConstraints.NORTHEAST;
        // Add labels and fields
        this.panel.add(new JLabel(""), this.leftC);
        this.panel.add(new JLabel("Left"), mixedC);
        this.panel.add(new JLabel("Right"), this.rightC);
        this.panel.add(new JLabel("Sides"), this.leftC);
        this.panel.add(this.leftSide, mixedC);
        this.panel.add(this.rightSide, this.rightC);
        this.panel.add(new JLabel("Height"), this.leftC);
        this.panel.add(this.leftHeight, mixedC);
        this.panel.add(this.rightHeight, this.rightC);
        this.panel.add(new JLabel("Closed start"), this.leftC);
        this.panel.add(this.leftStartClosed, mixedC);
        this.panel.add(this.rightStartClosed, this.rightC);
        this.panel.add(new JLabel("Closed end"), this.leftC);
        this.panel.add(this.leftEndClosed, mixedC);
        this.panel.add(this.rightEndClosed, this.rightC);
        this.panel.add(new JLabel("Offset start"), this.leftC);
        this.panel.add(this.leftStartOffset, mixedC);
        this.panel.add(this.rightStartOffset, this.rightC);
        this.panel.add(new JLabel("Offset end"), this.leftC);
        this.panel.add(this.leftEndOffset, mixedC);
        this.panel.add(this.rightEndOffset, this.rightC);
        this.panel.add(new JLabel("Type"), this.leftC);
        // Rows with a single control skip mixedC, so the control follows its label directly with
        // rightC.
        this.panel.add(this.type, this.rightC);
        this.panel.add(new JLabel("Subdivided"), this.leftC);
        this.panel.add(this.subdivided, this.rightC);
        this.panel.add(new JLabel("Thin (Culled)"), this.leftC);
        this.panel.add(this.thin, this.rightC);
        this.panel.add(new JLabel("Ceiling"), this.leftC);
        this.panel.add(this.ceiling, this.rightC);
        // leftC and rightC are shared with the superclass and are changed only after every other
        // row is added, so only the last row takes the remaining height and the extra vertical
        // space; changing them earlier would stretch an earlier row.
        this.leftC.gridheight = GridBagConstraints.REMAINDER;
        this.leftC.weighty = 1.0;
        this.rightC.weighty = 1.0;
        this.panel.add(new JLabel("Unknown"), this.leftC);
        this.panel.add(this.unknown, this.rightC);
    }

    /**
     * ActionListener for the text fields and combo boxes
     */
    public void actionPerformed(ActionEvent e) {
        // Dispatch compares references, so each control maps to one branch. A height field whose
        // text is not a valid float makes Float.parseFloat throw, so that height keeps its old
        // value.
        Object source = e.getSource();
        // Each checkbox copies isSelected into one flag mask and leaves the other flags untouched.
        if (source == this.leftSide) this.attribute.setFlag(Attribute004b.LEFT_BARRIER, this.leftSide.isSelected());
        else if (source == this.rightSide) this.attribute.setFlag(Attribute004b.RIGHT_BARRIER, this.rightSide.isSelected());
        else if (source == this.leftHeight) this.attribute.setLeftHeight(Float.parseFloat(this.leftHeight.getText()));
        else if (source == this.rightHeight) this.attribute.setRightHeight(Float.parseFloat(this.rightHeight.getText()));
        else if (source == this.leftStartClosed) this.attribute.setFlag(Attribute004b.CLOSE_START_LEFT_BARRIER, this.leftStartClosed.isSelected());
        else if (source == this.rightStartClosed) this.attribute.setFlag(Attribute004b.CLOSE_START_RIGHT_BARRIER, this.rightStartClosed.isSelected());
        else if (source == this.leftEndClosed) this.attribute.setFlag(Attribute004b.CLOSE_END_LEFT_BARRIER, this.leftEndClosed.isSelected());
        else if (source == this.rightEndClosed) this.attribute.setFlag(Attribute004b.CLOSE_END_RIGHT_BARRIER, this.rightEndClosed.isSelected());
        else if (source == this.leftStartOffset) this.attribute.setFlag(Attribute004b.OFFSET_START_LEFT_BARRIER, this.leftStartOffset.isSelected());
        else if (source == this.rightStartOffset) this.attribute.setFlag(Attribute004b.OFFSET_START_RIGHT_BARRIER, this.rightStartOffset.isSelected());
        else if (source == this.leftEndOffset) this.attribute.setFlag(Attribute004b.OFFSET_END_LEFT_BARRIER, this.leftEndOffset.isSelected());
        else if (source == this.rightEndOffset) this.attribute.setFlag(Attribute004b.OFFSET_END_RIGHT_BARRIER, this.rightEndOffset.isSelected());
        else if (source == this.type) {
            // Index 1 is Wall and sets the WALL bit; index 0 is Railing and clears it.
            this.attribute.setFlag(Attribute004b.WALL, this.type.getSelectedIndex() == 1);
        }
        else if (source == this.subdivided) this.attribute.setFlag(Attribute004b.SUBDIVIDED_INNER_WALLS, this.subdivided.isSelected());
        else if (source == this.thin) this.attribute.setFlag(Attribute004b.THICK_BARRIERS, !this.thin.isSelected());
        else if (source == this.ceiling) {
            // This reverses the constructor's packing: t = 2 clears FLAT_CEILING and sets
            // SUBDIVIDED_CEILING, and t = 3 sets both.
            int t = this.ceiling.getSelectedIndex();
            this.attribute.setFlag(Attribute004b.FLAT_CEILING, (t&1) != 0);
            this.attribute.setFlag(Attribute004b.SUBDIVIDED_CEILING, (t&2) != 0);
        }
        else if (source == this.unknown) this.attribute.setFlag(Attribute004b.UNKNOWN, this.unknown.isSelected());
        else super.actionPerformed(e);
    }
    
}
