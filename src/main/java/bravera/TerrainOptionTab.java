/*
 * Builds the options panel for terrain rendering and copies settings in both directions between
 * its widgets and the Terrain it was given. The constructor lays out the controls and, when a
 * terrain is present, loads its current modes, display flags and font into them. apply() later
 * writes every control value back and triggers one redraw. The combo box indices double as the
 * terrain's mode numbers, so each list of names must line up with the mode values the terrain
 * returns and accepts.
 */
package bravera;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TerrainOptionTab extends JPanel implements OptionTab {
  /**
   * May be null; the constructor then leaves every control at its default, and apply() does
   * nothing.
   */
  protected Terrain terrain;

  protected JComboBox drawingMode;
  protected JComboBox colouringMode;
  protected JComboBox lightingMode;
  protected JCheckBox showBlockIndices;
  protected JCheckBox renderBlockAttributes;
  protected JCheckBox showBlockBound;
  protected JCheckBox showBound;
  protected JCheckBox showINST;
  protected JCheckBox showPathsets;
  protected JCheckBox showBAI;

  protected JComboBox fontFamily;
  protected JTextField fontSize;

  public TerrainOptionTab(Terrain terrain) {
    this.terrain = terrain;

    setLayout(new GridBagLayout());

    // Three constraint templates build a four-column grid: "left" takes one cell, "right" takes
    // the next-to-last cell of a row, and "fill" ends the row and stretches horizontally.
    GridBagConstraints left = new GridBagConstraints();
    GridBagConstraints right = new GridBagConstraints();
    GridBagConstraints fill = new GridBagConstraints();

    left.anchor = GridBagConstraints.NORTHWEST;
    left.gridwidth = 1;

    right.anchor = GridBagConstraints.NORTHWEST;
    right.gridwidth = GridBagConstraints.RELATIVE;
    right.weightx = 0;
    right.fill = GridBagConstraints.NONE;

    fill.anchor = GridBagConstraints.NORTHWEST;
    fill.gridwidth = GridBagConstraints.REMAINDER;
    fill.weightx = 1.0;
    fill.fill = GridBagConstraints.HORIZONTAL;

    add(new JLabel("Drawing mode"), left);
    // The selected index is the drawing mode number itself, as the load and apply code both use it
    // that way.
    drawingMode = new JComboBox(Terrain.drawingNames);
    add(drawingMode, fill);

    add(new JLabel("Colouring mode"), left);
    colouringMode = new JComboBox(Terrain.colouringNames);
    add(colouringMode, fill);

    add(new JLabel("Lighting mode"), left);
    lightingMode = new JComboBox(Terrain.lightingNames);
    add(lightingMode, fill);

    // Each checkbox row holds two pairs: label and box in the first two columns, then label and
    // box in the last two, where "fill" closes the row.
    add(new JLabel("Show block indices"), left);
    showBlockIndices = new JCheckBox();
    add(showBlockIndices, left);

    add(new JLabel("Show INST"), right);
    showINST = new JCheckBox();
    add(showINST, fill);

    add(new JLabel("Render block attributes"), left);
    renderBlockAttributes = new JCheckBox();
    add(renderBlockAttributes, left);

    add(new JLabel("Show pathsets"), right);
    showPathsets = new JCheckBox();
    add(showPathsets, fill);

    add(new JLabel("Show block bounds"), left);
    showBlockBound = new JCheckBox();
    add(showBlockBound, left);

    add(new JLabel("Show BAI"), right);
    showBAI = new JCheckBox();
    add(showBAI, fill);

    // Only one pair sits on this row, so its checkbox uses "fill" to end the row after two cells.
    add(new JLabel("Show city bounds"), left);
    showBound = new JCheckBox();
    add(showBound, fill);

    // From here every component is last in its column and carries all of the vertical weight, so
    // the font controls share one bottom row that absorbs extra height while the rows above stay
    // packed against the top.
    left.gridheight = GridBagConstraints.REMAINDER;
    left.weighty = 1.0;
    right.gridheight = GridBagConstraints.REMAINDER;
    right.weighty = 1.0;
    fill.gridheight = GridBagConstraints.REMAINDER;
    fill.weighty = 1.0;
    add(new JLabel("Font family"), left);
    GraphicsEnvironment ge =
        GraphicsEnvironment.getLocalGraphicsEnvironment();
    fontFamily = new JComboBox(ge.getAvailableFontFamilyNames());
    add(fontFamily, left);

    add(new JLabel("Font size"), left);
    fontSize = new JTextField();
    add(fontSize, fill);

    if (this.terrain != null) {
      // setSelectedIndex throws IllegalArgumentException if a mode falls outside the name array,
      // so mode values must stay within those ranges.
      drawingMode.setSelectedIndex(this.terrain.getDrawingMode());
      colouringMode.setSelectedIndex(this.terrain.getColouringMode());
      lightingMode.setSelectedIndex(this.terrain.getLightingMode());
      showBlockIndices.setSelected(this.terrain.getShowBlockIndices());
      renderBlockAttributes.setSelected(this.terrain.getRenderBlockAttributes());
      showBlockBound.setSelected(this.terrain.getShowBlockBound());
      showBound.setSelected(this.terrain.getShowBound());
      showINST.setSelected(this.terrain.getShowINST());
      showPathsets.setSelected(this.terrain.getShowPathset());
      showBAI.setSelected(this.terrain.getShowBAI());

      // Without a font the family list keeps its first entry and the size field stays empty.
      if (this.terrain.font != null) {
        Font f = this.terrain.font.getFont();
        fontFamily.setSelectedItem(f.getFamily());
        // getSize2D returns a float, so a 12-point font shows as "12.0".
        fontSize.setText("" + (f.getSize2D()));
      }

    }

  }

  public Terrain getTerrain() {
    return terrain;
  }

  /**
   * Writes every control back in one pass and then calls redraw once, so the individual setters do
   * not each have to repaint.
   */
  public void apply() {
    if (terrain != null) {
      terrain.setDrawingMode(drawingMode.getSelectedIndex());
      terrain.setColouringMode(colouringMode.getSelectedIndex());
      terrain.setLightingMode(lightingMode.getSelectedIndex());
      terrain.setShowBlockIndices(showBlockIndices.isSelected());
      terrain.setRenderBlockAttributes(renderBlockAttributes.isSelected());
      terrain.setShowBlockBound(showBlockBound.isSelected());
      terrain.setShowBound(showBound.isSelected());
      terrain.setShowINST(showINST.isSelected());
      terrain.setShowPathset(showPathsets.isSelected());
      terrain.setShowBAI(showBAI.isSelected());
      // The size goes across as raw text; how it is parsed is up to Terrain.setFont.
      terrain.setFont((String) fontFamily.getSelectedItem(), fontSize.getText());

      terrain.redraw();
    }
  }

  public String toString() {
    return "Terrain";
  }

}
