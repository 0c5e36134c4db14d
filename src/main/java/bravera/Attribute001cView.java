/*
 * Builds an edit form for an Attribute001c with two text fields for its height references and a
 * vertex list view. Pressing enter in a field parses its text as hexadecimal and replaces that
 * height reference on the attribute. The enclosing ListView is then told the data changed.
 */
package bravera;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Editor view for attribute 0x1c.
 */
public class Attribute001cView extends BlockAttributeView implements ActionListener {
    Attribute001c attribute;

    protected JTextField top, textureScale;
    protected VertexRefListView vertices;

    public Attribute001cView(BlockAttribute a) {
        super(a, false);
        top = new JTextField();
        textureScale = new JTextField();
        vertices = new VertexRefListView("Vertices");
        attribute = (Attribute001c) a;

        panel.add(new JLabel("Top height: "), leftC);
        top.setText("" + attribute.top);
        top.addActionListener(this);
        panel.add(top, rightC);

        panel.add(new JLabel("Texture scale: "), leftC);
        textureScale.setText("" + attribute.textureScale);
        textureScale.addActionListener(this);
        panel.add(textureScale, rightC);

        vertices.setList(attribute.getVertexRefs());
        panel.add(vertices, fillC);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Text is read in base 16 and cut to 16 bits by the char cast, so "1a" gives 26 and
        // "10001" gives 1. Non-hex text throws before anything changes. dataChanged runs after
        // every event, delegated ones included, and the panel's third ancestor must be a ListView
        // or the cast fails.
        if (source == textureScale)
            attribute.textureScale = new HeightRef((char) Integer.parseInt(textureScale.getText(), 16));
        else if (source == top)
            attribute.top = new HeightRef((char) Integer.parseInt(top.getText(), 16));
        else
            super.actionPerformed(e);
        ((ListView) panel.getParent().getParent().getParent()).dataChanged();
    }
}
