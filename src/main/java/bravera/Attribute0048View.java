/*
 * Editor form for an Attribute0048, laid out in three grid columns: a label, a left-side control
 * and a right-side control. Flags that exist per side are shown as paired checkboxes. Other flags
 * are shown through combo boxes or an inverted checkbox, and the walls list sits in a scroll pane
 * at the bottom. Each control's action event changes only its own flag or height, and events from
 * any other source go to the superclass handler.
 */
package bravera;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class Attribute0048View extends BlockAttributeView implements ActionListener {
	Attribute0048 attr;
	
	/**
	 * Index 1 sets the WALL flag and index 0 clears it.
	 */
	protected static String[] typeOptions = {"Railing", "Wall"};
	/**
	 * The index is a two-bit value: bit 0 is FLAT_CEILING and bit 1 is SUBDIVIDED_CEILING, so
	 * "Both" at index 3 sets both flags.
	 */
	protected static String[] ceilingOptions = {"None", "Flat", "Subdivided", "Both"};
	
	protected JCheckBox leftSide = new JCheckBox();
	protected JCheckBox rightSide = new JCheckBox();
	protected JCheckBox leftStartClosed = new JCheckBox();
	protected JCheckBox leftEndClosed = new JCheckBox();
	protected JCheckBox rightStartClosed = new JCheckBox();
	protected JCheckBox rightEndClosed = new JCheckBox();
	protected JCheckBox leftStartOffset = new JCheckBox();
	protected JCheckBox leftEndOffset = new JCheckBox();
	protected JCheckBox rightStartOffset = new JCheckBox();
	protected JCheckBox rightEndOffset = new JCheckBox();
	protected JComboBox type = new JComboBox(typeOptions);
	protected JCheckBox subdivided = new JCheckBox();
	/**
	 * Shown as the inverse of THICK_BARRIERS: ticked means the flag is clear.
	 */
	protected JCheckBox thin = new JCheckBox();
	protected JComboBox ceiling = new JComboBox(ceilingOptions);
	protected JCheckBox unknown = new JCheckBox();
	protected JTextField leftHeight = new JTextField();
	protected JTextField rightHeight = new JTextField();
	protected BoolListView walls = new BoolListView("Enabled walls");

	public Attribute0048View(BlockAttribute attribute) {
		super(attribute, false);
		attr = (Attribute0048)attribute;
		
		// Listeners are attached before the controls are filled, so an action event that a combo
		// box raises while being set up writes back the flag value it just read.
		leftSide.addActionListener(this);
		rightSide.addActionListener(this);
		leftHeight.addActionListener(this);
		rightHeight.addActionListener(this);
		leftStartClosed.addActionListener(this);
		rightStartClosed.addActionListener(this);
		leftEndClosed.addActionListener(this);
		rightEndClosed.addActionListener(this);
		leftStartOffset.addActionListener(this);
		rightStartOffset.addActionListener(this);
		leftEndOffset.addActionListener(this);
		rightEndOffset.addActionListener(this);
		type.addActionListener(this);
		subdivided.addActionListener(this);
		thin.addActionListener(this);
		ceiling.addActionListener(this);
		unknown.addActionListener(this);
		
		leftSide.setSelected(attr.getFlag(attr.LEFT_BARRIER));
		rightSide.setSelected(attr.getFlag(attr.RIGHT_BARRIER));
		leftHeight.setText("" + attr.getLeftHeight());
		rightHeight.setText("" + attr.getRightHeight());
		leftStartClosed.setSelected(attr.getFlag(attr.CLOSE_START_LEFT_BARRIER));
		rightStartClosed.setSelected(attr.getFlag(attr.CLOSE_START_RIGHT_BARRIER));
		leftEndClosed.setSelected(attr.getFlag(attr.CLOSE_END_LEFT_BARRIER));
		rightEndClosed.setSelected(attr.getFlag(attr.CLOSE_END_RIGHT_BARRIER));
		leftStartOffset.setSelected(attr.getFlag(attr.OFFSET_START_LEFT_BARRIER));
		rightStartOffset.setSelected(attr.getFlag(attr.OFFSET_START_RIGHT_BARRIER));
		leftEndOffset.setSelected(attr.getFlag(attr.OFFSET_END_LEFT_BARRIER));
		rightEndOffset.setSelected(attr.getFlag(attr.OFFSET_END_RIGHT_BARRIER));
		type.setSelectedIndex(attr.getFlag(attr.WALL) ? 1 : 0);
		subdivided.setSelected(attr.getFlag(attr.SUBDIVIDED_INNER_WALLS));
		thin.setSelected(!attr.getFlag(attr.THICK_BARRIERS));
		// Rebuilds the ceiling index from the two flags; with only SUBDIVIDED_CEILING set this
		// gives 2, "Subdivided".
		ceiling.setSelectedIndex((attr.getFlag(attr.FLAT_CEILING) ? 1 : 0) + (attr.getFlag(attr.SUBDIVIDED_CEILING) ? 2 : 0));
		unknown.setSelected(attr.getFlag(attr.UNKNOWN));
		
		Config.debug(attr.walls.getClass().toString() + ": " + attr.walls.size() + " rows\n");
		// After read the list holds a multiple of 16 entries, one per unpacked mask bit, so it can
		// be longer than nWalls.
		walls.setList(attr.walls);
		
		GridBagConstraints shortC = new GridBagConstraints();
		GridBagConstraints longC = new GridBagConstraints();
		
		shortC.fill = GridBagConstraints.NONE;
		shortC.gridwidth = 2;
		shortC.anchor = GridBagConstraints.NORTHEAST;
		longC.fill = GridBagConstraints.HORIZONTAL;
		// RELATIVE makes each left-side control the next-to-last cell of its row, so the control
		// added next with rightC follows it in the same row.
		longC.gridwidth = GridBagConstraints.RELATIVE;
		longC.weightx = 0.5;
		longC.anchor = GridBagConstraints.NORTHEAST;

		// The empty label fills the label column so that the "Left" and "Right" headings sit above
		// their columns.
		panel.add(new JLabel(""), leftC);
		panel.add(new JLabel("Left"), longC);
		panel.add(new JLabel("Right"), rightC);
		panel.add(new JLabel("Sides"), leftC);
		panel.add(leftSide, longC);
		panel.add(rightSide, rightC);
		panel.add(new JLabel("Height"), leftC);
		panel.add(leftHeight, longC);
		panel.add(rightHeight, rightC);
		panel.add(new JLabel("Closed start"), leftC);
		panel.add(leftStartClosed, longC);
		panel.add(rightStartClosed, rightC);
		panel.add(new JLabel("Closed end"), leftC);
		panel.add(leftEndClosed, longC);
		panel.add(rightEndClosed, rightC);
		panel.add(new JLabel("Offset start"), leftC);
		panel.add(leftStartOffset, longC);
		panel.add(rightStartOffset, rightC);
		panel.add(new JLabel("Offset end"), leftC);
		panel.add(leftEndOffset, longC);
		panel.add(rightEndOffset, rightC);
		// Rows from here on have no middle cell: the label is followed directly by one control
		// added with rightC.
		panel.add(new JLabel("Type"), leftC);
		panel.add(type, rightC);
		panel.add(new JLabel("Subdivided"), leftC);
		panel.add(subdivided, rightC);
		panel.add(new JLabel("Thin (Culled)"), leftC);
		panel.add(thin, rightC);
		panel.add(new JLabel("Ceiling"), leftC);
		panel.add(ceiling, rightC);
		panel.add(new JLabel("Unknown"), leftC);
		panel.add(unknown, rightC);
		
		// The constraints are changed only after all rows are placed, so that only the final
		// scroll pane takes the remaining height and the extra vertical space. leftC and rightC
		// are changed too, so anything added with them later gets the same settings.
		leftC.gridheight = GridBagConstraints.REMAINDER;
		leftC.weighty = 1;
		longC.gridheight = GridBagConstraints.REMAINDER;
		longC.weighty = 1;
		rightC.gridheight = GridBagConstraints.REMAINDER;
		rightC.weighty = 1;
		panel.add(new JScrollPane(walls), longC);
	}
	
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		
		if (source == leftSide) {
			attr.setFlag(attr.LEFT_BARRIER, leftSide.isSelected());
		} else if (source == rightSide) {
			attr.setFlag(attr.RIGHT_BARRIER, rightSide.isSelected());
		} else if (source == leftHeight) {
			// Text that is not a number throws NumberFormatException and leaves the height
			// unchanged; valid text is rounded to 1/256 units by the setter.
			attr.setLeftHeight(Float.parseFloat(leftHeight.getText()));
		} else if (source == rightHeight) {
			attr.setRightHeight(Float.parseFloat(rightHeight.getText()));
		} else if (source == leftStartClosed) {
			attr.setFlag(attr.CLOSE_START_LEFT_BARRIER, leftStartClosed.isSelected());
		} else if (source == rightStartClosed) {
			attr.setFlag(attr.CLOSE_START_RIGHT_BARRIER, rightStartClosed.isSelected());
		} else if (source == leftEndClosed) {
			attr.setFlag(attr.CLOSE_END_LEFT_BARRIER, leftEndClosed.isSelected());
		} else if (source == rightEndClosed) {
			attr.setFlag(attr.CLOSE_END_RIGHT_BARRIER, rightEndClosed.isSelected());
		} else if (source == leftStartOffset) {
			attr.setFlag(attr.OFFSET_START_LEFT_BARRIER, leftStartOffset.isSelected());
		} else if (source == rightStartOffset) {
			attr.setFlag(attr.OFFSET_START_RIGHT_BARRIER, rightStartOffset.isSelected());
		} else if (source == leftEndOffset) {
			attr.setFlag(attr.OFFSET_END_LEFT_BARRIER, leftEndOffset.isSelected());
		} else if (source == rightEndOffset) {
			attr.setFlag(attr.OFFSET_END_RIGHT_BARRIER, rightEndOffset.isSelected());
		} else if (source == type) {
			attr.setFlag(attr.WALL, type.getSelectedIndex() == 1);
		} else if (source == subdivided) {
			attr.setFlag(attr.SUBDIVIDED_INNER_WALLS, subdivided.isSelected());
		} else if (source == thin) {
			// The checkbox is inverted, so ticking "Thin" clears THICK_BARRIERS.
			attr.setFlag(attr.THICK_BARRIERS, !thin.isSelected());
		} else if (source == ceiling) {
			// Splits the index back into the two ceiling flags; index 2 clears FLAT_CEILING and
			// sets SUBDIVIDED_CEILING.
			int i = ceiling.getSelectedIndex();
			attr.setFlag(attr.FLAT_CEILING, (i & 1) != 0);
			attr.setFlag(attr.SUBDIVIDED_CEILING, (i & 2) != 0);
		} else if (source == unknown) {
			attr.setFlag(attr.UNKNOWN, unknown.isSelected());
		} else {
			super.actionPerformed(e);
		}
	}
}
