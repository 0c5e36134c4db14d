/*
 * Editor form for an Attribute0040 that shows the texture index, the type as a combo box, one
 * checkbox per flag bit, the height, and the vertex list. Each control's action event writes only
 * its own part of the attribute back, except that any checkbox rewrites all six flag bits
 * together. Listeners are attached before the controls are filled, so a combo box event raised
 * while it is being set up writes the same type straight back.
 */
package bravera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class Attribute0040View extends BlockAttributeView implements ActionListener {
	Attribute0040 attr;

	/**
	 * The order matches TYPE_INVISIBLE to TYPE_WEDGE, so the selected index is used directly as
	 * the type code.
	 */
	protected static String[] typeOptions = {"Invisible", "Flat", "Flat, elevated", "Wedge"};
	protected JTextField tRef = new JTextField();
	protected JComboBox type = new JComboBox(typeOptions);
	protected JCheckBox unknown0 = new JCheckBox();
	protected JCheckBox unknown1 = new JCheckBox();
	protected JCheckBox unknown2 = new JCheckBox();
	protected JCheckBox unknown3 = new JCheckBox();
	protected JCheckBox closeStart = new JCheckBox();
	protected JCheckBox closeEnd = new JCheckBox();
	protected JTextField height = new JTextField();
	protected VertexRefListView vertices = new VertexRefListView("Vertices");
	
	public Attribute0040View(BlockAttribute attribute) {
		super(attribute, false);
		attr = (Attribute0040)attribute;
		
		tRef.addActionListener(this);
		type.addActionListener(this);
		unknown0.addActionListener(this);
		unknown1.addActionListener(this);
		unknown2.addActionListener(this);
		unknown3.addActionListener(this);
		closeStart.addActionListener(this);
		closeEnd.addActionListener(this);
		height.addActionListener(this);
		
		tRef.setText("" + attr.getTextureMap().toString());
		type.setSelectedIndex(attr.getType());
		unknown0.setSelected(attr.getFlag(attr.UNKNOWN0));
		unknown1.setSelected(attr.getFlag(attr.UNKNOWN1));
		unknown2.setSelected(attr.getFlag(attr.UNKNOWN2));
		unknown3.setSelected(attr.getFlag(attr.UNKNOWN3));
		closeStart.setSelected(attr.getFlag(attr.CLOSE_START));
		closeEnd.setSelected(attr.getFlag(attr.CLOSE_END));
		height.setText("" + attr.getHeight());
		
		panel.add(new JLabel("Texture"), leftC);
		panel.add(tRef, rightC);
		panel.add(new JLabel("Type"), leftC);
		panel.add(type, rightC);
		panel.add(new JLabel("Unknown0"), leftC);
		panel.add(unknown0, rightC);
		panel.add(new JLabel("Unknown1"), leftC);
		panel.add(unknown1, rightC);
		panel.add(new JLabel("Unknown2"), leftC);
		panel.add(unknown2, rightC);
		panel.add(new JLabel("Unknown3"), leftC);
		panel.add(unknown3, rightC);
		panel.add(new JLabel("Height"), leftC);
		panel.add(height, rightC);
		panel.add(new JLabel("Close start"), leftC);
		panel.add(closeStart, rightC);
		panel.add(new JLabel("Close end"), leftC);
		panel.add(closeEnd, rightC);
		
		vertices.setList(attr.getData());
		panel.add(vertices, fillC);
	}
	
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		
		if (source == tRef) {
			// The text is read as a hexadecimal texture index; text that is not hexadecimal throws
			// NumberFormatException and leaves the old texture in place.
			attr.setTextureMap(new TextureMapRef(Integer.parseInt(tRef.getText(), 16), Config.getTextureList()));
		} else if (source == height) {
			String str = height.getText();
			// Empty text and the literal "null" are ignored and leave the height unchanged; other
			// text that is not a number throws NumberFormatException.
			if (!"".equals(str) && !"null".equals(str)) {
				attr.setHeight(Float.parseFloat(height.getText()));
			}
		} else if (source == type) {
			attr.setType(type.getSelectedIndex());
		} else {
			// Any other source rewrites all six flag bits from their checkboxes at once; setFlag
			// touches only the given mask, so the two type bits kept in a separate field are
			// unaffected.
			attr.setFlag(attr.UNKNOWN0, unknown0.isSelected());
			attr.setFlag(attr.UNKNOWN1, unknown1.isSelected());
			attr.setFlag(attr.UNKNOWN2, unknown2.isSelected());
			attr.setFlag(attr.UNKNOWN3, unknown3.isSelected());
			attr.setFlag(attr.CLOSE_START, closeStart.isSelected());
			attr.setFlag(attr.CLOSE_END, closeEnd.isSelected());
			
			super.actionPerformed(e);
		}
	}
}
