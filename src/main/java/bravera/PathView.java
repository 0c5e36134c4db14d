/*
 * Edits one Path at a time in a form of labelled fields placed above a table of the path's points.
 * pathsSelected sets the shared path field from the first selected path, fills the fields and
 * hands the point list to the nested table. actionPerformed writes the edited field back into that
 * path, so pathsSelected must run first, and then tells the enclosing ListView that its data
 * changed.
 */
package bravera;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PathView extends DefaultDataView implements PathSelectionListener, ActionListener {

  Path path;

  /**
   * The array index is the path's type value: 0 Points, 1 Lines, 2 Line strip.
   */
  protected static String[] typeOptions = {"Points", "Lines", "Line strip"};

  protected JPanel panel = new JPanel();
  protected JTextField name = new JTextField();
  protected JTextField unknown1 = new JTextField();
  protected JComboBox type = new JComboBox(typeOptions);
  protected JTextField spacing = new JTextField();
  protected JTextField unknown3 = new JTextField();
  protected PathPointListView points = new PathPointListView("Points");

  public PathView() {
  	GridBagLayout g = new GridBagLayout();

    name.addActionListener(this);
    unknown1.addActionListener(this);
    type.addActionListener(this);
    spacing.addActionListener(this);
    unknown3.addActionListener(this);

  	panel.setLayout(g);
  	GridBagConstraints nameConstraints = new GridBagConstraints();
  	GridBagConstraints componentConstraints = new GridBagConstraints();
	  nameConstraints.fill = GridBagConstraints.NONE;
    nameConstraints.gridwidth = 1;
    nameConstraints.anchor = GridBagConstraints.NORTHEAST;
	  componentConstraints.fill = GridBagConstraints.HORIZONTAL;
    // REMAINDER ends the row after each field, so every label and field pair gets its own row.
    componentConstraints.gridwidth = GridBagConstraints.REMAINDER;
    componentConstraints.weightx = 0.5;
    componentConstraints.anchor = GridBagConstraints.NORTHEAST;

    panel.add(new JLabel("Name"), nameConstraints);
  	panel.add(name, componentConstraints);
    panel.add(new JLabel("Unknown1"), nameConstraints);
  	panel.add(unknown1, componentConstraints);
    panel.add(new JLabel("Type"), nameConstraints);
  	panel.add(type, componentConstraints);
    panel.add(new JLabel("Spacing"), nameConstraints);
  	panel.add(spacing, componentConstraints);
    panel.add(new JLabel("Unknown3"), nameConstraints);
  	panel.add(unknown3, componentConstraints);

    // With no label before it, the points table spans the whole row beneath the fields.
    panel.add(points, componentConstraints);

    component = panel;
  }

  /**
   * The parent chain below assumes the panel sits five containers inside its ListView.
   */
  public void actionPerformed(ActionEvent e) {
    Object s = e.getSource();
    if(s == name) {
      path.setName(name.getText());
    }
    else if(s == unknown1) {
      // The text is read as hexadecimal, so "1f" stores 31; text that isn't hex throws
      // NumberFormatException before dataChanged is reached.
      path.setUnknown1(Integer.parseInt(unknown1.getText(), 16));
    }
    else if(s == type) {
      path.setType(type.getSelectedIndex());
    }
    else if(s == unknown3) {
      // Edited in hexadecimal like unknown1.
      path.setUnknown3(Integer.parseInt(unknown3.getText(), 16));
    }
    else if(s == spacing) {
      String space = spacing.getText();
      // Blank text or the literal "null" leaves the spacing as it was; any other text is parsed as
      // a float.
      if(!"".equals(space) && !"null".equals(space)) {
   	    path.setSpacing(Float.parseFloat(space));
      }
    }

    ((ListView)(panel.getParent().getParent().getParent().getParent().getParent())).dataChanged();
  }

  public void pathsSelected(Object[] p) {
    // An empty selection leaves the form showing the previous path.
    if(p.length < 1) return;
    // path is set before the fields are filled, so an action event fired by the combo box here
    // reaches actionPerformed with the new path.
    path = (Path)p[0];

    name.setText(""+path.getName());
    // Shown in hex to match the hex parsing in actionPerformed.
    unknown1.setText(""+Integer.toHexString(path.getUnknown1()));
    type.setSelectedIndex(path.getType());
    spacing.setText(""+path.getSpacing());
    unknown3.setText(""+Integer.toHexString(path.getUnknown3()));

    points.setList(path.getPoints());
  }

}
