/*
 * Swing editor panel for an Attribute003c, with a hexadecimal shade field, a top-height field and
 * a vertex list bound to its vertex refs. Pressing Enter in a field writes the parsed value back
 * into the attribute. Any other event goes to the superclass handler, and every event then makes
 * the ListView three containers up refresh.
 */
package bravera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class Attribute003cView extends BlockAttributeView implements ActionListener {
	Attribute003c attr;
	
	protected JTextField shade = new JTextField();
	protected JTextField top = new JTextField();
	protected VertexRefListView vertices = new VertexRefListView("Vertices");

	public Attribute003cView(BlockAttribute attribute) {
		super(attribute, false);
		attr = (Attribute003c)attribute;
		
		panel.add(new JLabel("Unknown0: "), leftC);
		shade.setText(Integer.toHexString(attr.shade));
		shade.addActionListener(this);
		panel.add(shade, rightC);
		
		panel.add(new JLabel("Top height: "), leftC);
		top.setText("" + attr.top);
		top.addActionListener(this);
		panel.add(top, rightC);
		
		vertices.setList(attr.getVertexRefs());
		panel.add(vertices, fillC);
	}
	
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		
		if (source == shade) {
			attr.shade = Integer.parseInt(shade.getText(), 16);
		} else if (source == top) {
			// The text is read as hexadecimal and narrowed to a char, so "1a0" becomes 416; text
			// that is not hexadecimal throws NumberFormatException.
			attr.top = new HeightRef((char)Integer.parseInt(top.getText(), 16));
		} else {
			super.actionPerformed(e);
		}
		
		((ListView)panel.getParent().getParent().getParent()).dataChanged();
	}
}
