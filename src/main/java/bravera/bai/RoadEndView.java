package bravera.bai;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import bravera.HexField;
import bravera.VertexField;

/**
 * Shows the fields of a route's start or end, one label and field per row.
 */
public class RoadEndView extends JPanel
{
  protected HexField intersection=new HexField();
  protected HexField u0=new HexField();
  protected HexField u1=new HexField();
  protected HexField u2=new HexField();
  protected VertexField origin=new VertexField();
  protected VertexField axis=new VertexField();

  public RoadEndView()
  {
    super();

    setLayout(new GridBagLayout());

    addRow("Intersection",intersection);
    addRow("Unknown0",u0);
    addRow("Unknown1",u1);
    addRow("Unknown2",u2);
    addRow("Origin",origin);
    addRow("Axis",axis);
  }

  protected void addRow(String name,JTextField field)
  {
    GridBagConstraints gbc=new GridBagConstraints();

    gbc.fill=GridBagConstraints.NONE;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.gridwidth=GridBagConstraints.RELATIVE;
    gbc.weightx=0;
    add(new JLabel(name),gbc);
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.gridwidth=GridBagConstraints.REMAINDER;
    gbc.weightx=1;
    add(field,gbc);
  }

  /**
   * The 32-bit values are cast to int for the hex fields, which show them unsigned, so 0xffffffff
   * reads "ffffffff".
   */
  public void setRoadEnd(RoadEnd re)
  {
    intersection.setValue((int)re.getIntersection());
    u0.setValue(re.getUnknown0());
    u1.setValue((int)re.getUnknown1());
    u2.setValue((int)re.getUnknown2());
    origin.setValue(re.getOrigin());
    axis.setValue(re.getAxis());
  }
}
