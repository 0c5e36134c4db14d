/*
 * Shows and edits a texture attribute's index, with a preview image of the texture it points to.
 * Entering a new hex index in the text field rebuilds the reference against the global texture
 * list, refreshes the preview and tells the enclosing list view that its data changed.
 */
package bravera;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class TextureAttributeView extends BlockAttributeView implements ActionListener {
  protected TextureAttribute attribute;
  protected JTextField textField;
  protected JLabel image;

  public TextureAttributeView(BlockAttribute a) {
    super(a, false);
    textField = new JTextField();
    image = new JLabel();
    attribute = (TextureAttribute)a;
    JLabel label = new JLabel("Index: ");
    panel.add(label, leftC);
    textField.setText(""+attribute.ref);
    textField.addActionListener(this);
    textField.setMinimumSize(new Dimension(50,10));
    panel.add(textField, rightC);
    image.setBorder(BorderFactory.createEtchedBorder());
    setImage();
    panel.add(image, fillC);
  }

  public void actionPerformed(ActionEvent ae) {
    if (ae.getSource()==textField) {
      // The field is read as hexadecimal, so "1A" selects index 26; text that is not hex throws
      // before dataChanged is called.
      attribute.ref = new TextureMapRef(Integer.parseInt(textField.getText(), 16),
                                        Config.getTextureList());
      setImage();
    } else super.actionPerformed(ae);
    ((ListView)panel.getParent().getParent().getParent()).dataChanged();
  }

  /**
   * Clears the preview first and then stops at the first missing piece, so any failure leaves "No
   * image". An index of 0xFFFF counts as no texture.
   */
  protected void setImage() {
    image.setIcon(null);
    image.setText("No image");
    if (attribute.ref==null || attribute.ref.getIndex()==0xFFFF) return;
    TextureMap map = attribute.ref.getTextureMap();
    if (map==null) return;
    Image i = map.getImage();
    if (i==null) return;
    image.setIcon(new ImageIcon(i));
    image.setText(null);
  }


}
