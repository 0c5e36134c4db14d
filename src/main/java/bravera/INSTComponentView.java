/*
 * Edits one INSTComponent in a scroll pane that shows one of two forms. The simple form has
 * geometry name, unknown, origin, scale and angle; the coordinate-system form has name, unknown,
 * origin and three axes. setINSTComponent must run first: it stores the component, fills the
 * matching form and puts that form in the scroll pane. Each field reports to actionPerformed,
 * which writes only that field back into the stored component, except that scale and angle are
 * written together. Angles are shown in degrees, while the component holds radians.
 */
package bravera;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Editor panel for a single <code>INSTComponent</code>,
 * showing either the simple or the coordinate system fields.
 * 
 * @see bravera.INSTComponent
 * @see bravera.INSTComponentListView
 * @see bravera.INSTCoordinateSystemComponent
 * @see bravera.INSTSimpleComponent
 * @see bravera.VertexField
 * @see bravera.HexField
 * @see bravera.ScrollableJPanel
 * @see bravera.DefaultDataView
 */
public class INSTComponentView extends DefaultDataView
                              implements ActionListener
{
  /**
   * Component being edited; it is null until setINSTComponent runs, and actionPerformed
   * dereferences it.
   */
  protected INSTComponent inst;
  protected JScrollPane panel;
  protected ScrollableJPanel simplePanel;
  protected ScrollableJPanel coordinatePanel;
  /**
   * Fields starting with s_, plus scale and angle, belong to the simple form; fields starting with
   * c_, plus the three axes, belong to the coordinate-system form.
   */
  protected HexField s_unknown;
  protected JTextField s_pkg;
  protected VertexField s_origin;
  protected JTextField scale;
  protected JTextField angle;
  protected HexField c_unknown;
  protected JTextField c_pkg;
  protected VertexField c_origin;
  protected VertexField xAxis;
  protected VertexField yAxis;
  protected VertexField zAxis;

  public INSTComponentView()
  {
    panel = new JScrollPane();
    // The scroll pane is stored as the inherited component, so the surrounding view shows
    // whichever form is in its viewport.
    component = panel;

    simplePanel = new ScrollableJPanel();
    coordinatePanel = new ScrollableJPanel();

    s_unknown = new HexField();
    s_pkg = new JTextField();
    s_origin = new VertexField();
    scale = new JTextField();
    angle = new JTextField();

    c_unknown = new HexField();
    c_pkg = new JTextField();
    c_origin = new VertexField();
    xAxis = new VertexField();
    yAxis = new VertexField();
    zAxis = new VertexField();
    
    simplePanel.setLayout(new GridBagLayout());
    coordinatePanel.setLayout(new GridBagLayout());
    // One constraints object is reused for every row. Each label gets RELATIVE width, no fill and
    // no weight; each field ends its row with REMAINDER and stretches horizontally. This gives a
    // label column on the left and fields filling the rest.
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    // Each panel gets its own label instance, because a Swing component can sit in only one
    // parent.
    JLabel label = new JLabel("Geometry: ");
    coordinatePanel.add(label, c);
    label = new JLabel("Geometry: ");
    simplePanel.add(label, c);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    s_pkg.addActionListener(this);
    c_pkg.addActionListener(this);
    simplePanel.add(s_pkg, c);
    coordinatePanel.add(c_pkg, c);
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    label =  new JLabel("Unknown: ");
    simplePanel.add(label, c);
    label =  new JLabel("Unknown: ");
    coordinatePanel.add(label, c);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    s_unknown.addActionListener(this);
    c_unknown.addActionListener(this);
    simplePanel.add(s_unknown, c);
    coordinatePanel.add(c_unknown, c);
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    label = new JLabel("Origin: ");
    simplePanel.add(label, c);
    label = new JLabel("Origin: ");
    coordinatePanel.add(label, c);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    s_origin.addActionListener(this);
    c_origin.addActionListener(this);
    simplePanel.add(s_origin, c);
    coordinatePanel.add(c_origin, c);
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    label = new JLabel("Scale: ");
    simplePanel.add(label, c);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    scale.addActionListener(this);
    simplePanel.add(scale, c);
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.gridheight = 1;
    c.weightx = 0.0;
    // The angle row is the last row of the simple form; weighty 1.0 lets it take the spare height,
    // so the rows above stay packed at the top.
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    label = new JLabel("Angle: ");
    simplePanel.add(label, c);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.weightx = 1;
    c.weighty = 1.0;
    angle.addActionListener(this);
    simplePanel.add(angle, c);
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    label = new JLabel("X axis: ");
    coordinatePanel.add(label, c);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    xAxis.addActionListener(this);
    coordinatePanel.add(xAxis, c);
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    label = new JLabel("Y axis: ");
    coordinatePanel.add(label, c);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 0.0;
    yAxis.addActionListener(this);
    coordinatePanel.add(yAxis, c);
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.gridheight = 1;
    c.weightx = 0.0;
    // The Z axis row gets weighty 1.0 for the same reason in the coordinate-system form.
    c.weighty = 1.0;
    c.anchor = GridBagConstraints.NORTHWEST;
    label = new JLabel("Z axis: ");
    coordinatePanel.add(label, c);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = 1;
    c.weightx = 1.0;
    c.weighty = 1.0;
    zAxis.addActionListener(this);
    coordinatePanel.add(zAxis, c);
  }
  
  public void setINSTComponent(INSTComponent instComponent)
  {
    inst = instComponent;
    // Compares exact classes, so a subclass of either type matches neither branch and the pane
    // keeps its previous form.
    if(inst.getClass() == INSTSimpleComponent.class)
    {
      INSTSimpleComponent instS = (INSTSimpleComponent)inst;
      s_pkg.setText(inst.getPKGName());
      s_unknown.setValue(inst.getUnknown());
      s_origin.setValue(instS.getOrigo());
      scale.setText("" + instS.getScale());
      // The stored angle is in radians and is shown in degrees; an angle of π/2 displays as 90.0.
      angle.setText("" + Math.toDegrees(instS.getAngle()));
      panel.setViewportView(simplePanel);
    } else if(inst.getClass() == INSTCoordinateSystemComponent.class)
    {
      INSTCoordinateSystemComponent instC = (INSTCoordinateSystemComponent)inst;
      c_pkg.setText(inst.getPKGName());
      c_unknown.setValue(inst.getUnknown());
      c_origin.setValue(instC.getOrigo());
      xAxis.setValue(instC.getXAxis());
      yAxis.setValue(instC.getYAxis());
      zAxis.setValue(instC.getZAxis());
      panel.setViewportView(coordinatePanel);
    }
    
    // Revalidates so the scroll pane lays out the form just swapped into its viewport.
    panel.revalidate();
  }
  
  public void actionPerformed(ActionEvent event)
  {
    Object source = event.getSource();
    // The source is matched by identity against the fields of the form for the stored component's
    // class.
    if(inst.getClass() == INSTSimpleComponent.class)
    {
      INSTSimpleComponent instS = (INSTSimpleComponent)inst;
      if(source == s_pkg)
      {
        instS.setPKGName(s_pkg.getText());
      } else if(source == s_unknown)
      {
        // An empty unknown field is stored as 0; hex text such as "ff" is stored as 255.
        instS.setUnknown(s_unknown.getValue());
      } else if(source == s_origin)
      {
        instS.setOrigo(s_origin.getValue());
      } else if((source == scale) || (source == angle))
      {
        // Both texts are parsed whenever either field fires, so the two values are always written
        // as a pair; "45" degrees becomes about 0.785 radians. If either text is not a number,
        // neither value changes and a message is shown.
        try {
          instS.setOrientationScale(Float.parseFloat(scale.getText()), (float)Math.toRadians(Float.parseFloat(angle.getText())));
        } catch(NumberFormatException e) {
          JOptionPane.showMessageDialog(panel, "Scale and angle must be numbers.");
        }
      }
    } else if(inst.getClass() == INSTCoordinateSystemComponent.class)
    {
      INSTCoordinateSystemComponent instC = (INSTCoordinateSystemComponent)inst;
      if(source == c_pkg)
      {
        instC.setPKGName(c_pkg.getText());
      } else if(source == c_unknown)
      {
        instC.setUnknown(c_unknown.getValue());
      } else if(source == c_origin)
      {
        instC.setOrigo(c_origin.getValue());
      } else if(source == xAxis)
      {
        // Each axis is written on its own, only when that axis field fires.
        instC.setXAxis(xAxis.getValue());
      } else if(source == yAxis)
      {
        instC.setYAxis(yAxis.getValue());
      } else if(source == zAxis)
      {
        instC.setZAxis(zAxis.getValue());
      }
    }
    
  }
}
