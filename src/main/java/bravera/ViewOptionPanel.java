/*
 * Builds a small Swing form that shows a view window's title and bounds as editable text and
 * writes edited values back to that window. getInstance picks the panel type by the object's exact
 * class. The constructor lets initialize lay out the labelled fields, then fills them from the
 * window. apply pushes the text back to the same window. A panel made with the no-argument
 * constructor has no window, so apply does nothing for it.
 */
package bravera;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ViewOptionPanel extends JPanel
{
  static public ViewOptionPanel getInstance(Object o)
  {
    // Compares the exact runtime class, so a subclass of TerrainView goes to the else branch and
    // is cast to ListViewFrame.
    if(o.getClass() == TerrainView.class)
      return new TerrainViewOptionView((TerrainView) o);
    else
      return new ViewOptionPanel((ListViewFrame) o);
  }

  protected ListViewFrame view=null;
  protected JTextField name=new JTextField();
  protected JTextField left=new JTextField();
  protected JTextField top=new JTextField();
  protected JTextField width=new JTextField();
  protected JTextField height=new JTextField();

  public ViewOptionPanel(ListViewFrame view)
  {
    this.view=view;

    initialize();

    name.setText(this.view.getTitle());

    // The window's x goes into the left field and y into the top field, matching the order in
    // which apply reads them back.
    Rectangle b=this.view.getBounds();

    left.setText(""+b.x);
    top.setText(""+b.y);
    width.setText(""+b.width);
    height.setText(""+b.height);

    GridBagConstraints constraints=new GridBagConstraints();

    constraints.anchor=GridBagConstraints.SOUTH;
    constraints.weightx=0;
    constraints.weighty=0;
    constraints.fill=GridBagConstraints.BOTH;
    constraints.gridwidth=GridBagConstraints.REMAINDER;
    constraints.gridheight=GridBagConstraints.REMAINDER;

    // The empty panel is added last, after all the form rows, and takes the remaining rows and
    // columns.
    add(new JPanel(),constraints);
  }

  public ViewOptionPanel()
  {
    initialize();
  }

  protected void initialize()
  {
    GridBagLayout layout=new GridBagLayout();
    GridBagConstraints constraints=new GridBagConstraints();

    setLayout(layout);

    constraints.anchor=GridBagConstraints.NORTHWEST;
    constraints.weightx=0;
    constraints.fill=GridBagConstraints.NONE;
    constraints.gridwidth=1;
    // Rows are built by switching gridwidth: a REMAINDER cell ends its row. The grid comes out as
    // Name plus field, then Top and Left pairs, then Width and Height pairs.
    add(new JLabel("Name:"),constraints);

    constraints.weightx=1;
    constraints.fill=GridBagConstraints.HORIZONTAL;
    constraints.gridwidth=GridBagConstraints.REMAINDER;
    add(name,constraints);

    constraints.weightx=0;
    constraints.fill=GridBagConstraints.NONE;
    constraints.gridwidth=1;
    add(new JLabel("Top:"),constraints);

    constraints.weightx=0.5;
    constraints.fill=GridBagConstraints.HORIZONTAL;
    constraints.gridwidth=1;
    add(top,constraints);

    constraints.weightx=0;
    constraints.fill=GridBagConstraints.NONE;
    constraints.gridwidth=1;
    add(new JLabel("Left:"),constraints);

    constraints.weightx=0.5;
    constraints.fill=GridBagConstraints.HORIZONTAL;
    constraints.gridwidth=GridBagConstraints.REMAINDER;
    add(left,constraints);

    constraints.weightx=0;
    constraints.fill=GridBagConstraints.NONE;
    constraints.gridwidth=1;
    add(new JLabel("Width:"),constraints);

    constraints.weightx=0.5;
    constraints.fill=GridBagConstraints.HORIZONTAL;
    constraints.gridwidth=1;
    add(width,constraints);

    constraints.weightx=0;
    constraints.fill=GridBagConstraints.NONE;
    constraints.gridwidth=1;
    add(new JLabel("Height:"),constraints);

    constraints.weightx=0.5;
    constraints.fill=GridBagConstraints.HORIZONTAL;
    constraints.gridwidth=GridBagConstraints.REMAINDER;
    add(height,constraints);
  }

  public String toString()
  {
    return view.getTitle();
  }

  public void apply()
  {
    if(view==null)
      return;

    view.setTitle(name.getText());
    // Reads left, top, width and height as x, y, width and height. Field text that is not a plain
    // integer makes Integer.parseInt throw NumberFormatException, after the title has already been
    // changed.
    view.reshape(Integer.parseInt(left.getText()),
		 Integer.parseInt(top.getText()),
		 Integer.parseInt(width.getText()),
		 Integer.parseInt(height.getText()));
  }
}
