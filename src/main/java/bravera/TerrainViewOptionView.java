/*
 * Edits one terrain view's title, screen bounds and visibility flag. The inherited name and
 * position fields are filled from the view when the panel is built, a visibility checkbox is added
 * at the bottom, and apply() copies everything back.
 */
package bravera;

import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TerrainViewOptionView extends ViewOptionPanel {
  protected TerrainView view;
  protected JCheckBox visible;

  public TerrainViewOptionView(TerrainView v) {
    view = v;

    name.setText(view.getTitle());
    Rectangle rect = view.getBounds();
    left.setText("" + rect.x);
    top.setText("" + rect.y);
    width.setText("" + rect.width);
    height.setText("" + rect.height);

    JPanel panel = new JPanel();
    panel.setLayout(new GridLayout(1, 2));
    panel.add(new JLabel("Visible"));
    visible = new JCheckBox();
    panel.add(visible);

    // The view has already been used above, so this check never changes anything for a null view.
    if (view != null) {
      visible.setSelected(view.getVisible());
    }

    // REMAINDER in both directions makes the checkbox panel the last row and column of the
    // inherited grid.
    GridBagConstraints right = new GridBagConstraints();
    right.anchor = GridBagConstraints.SOUTH;
    right.weightx = 0;
    right.weighty = 0;
    right.fill = GridBagConstraints.BOTH;
    right.gridwidth = GridBagConstraints.REMAINDER;
    right.gridheight = GridBagConstraints.REMAINDER;
    add(panel, right);
  }

  public TerrainView getView() {
    return view;
  }

  /**
   * Integer.parseInt throws NumberFormatException on non-integer text; the title is already set by
   * then, but the bounds and visibility are not. setVisible changes only the view's flag.
   */
  public void apply() {
    if (view != null) {
      view.setTitle(name.getText());
      view.setBounds(Integer.parseInt(left.getText()),
                     Integer.parseInt(top.getText()),
                     Integer.parseInt(width.getText()),
                     Integer.parseInt(height.getText()));
      view.setVisible(visible.isSelected());
    }
  }

  public String toString() {
    return view.getTitle();
  }
}
