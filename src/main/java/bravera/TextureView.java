package bravera;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The data view of a TextureListView: the name and image of the first selected texture.
 */
public class TextureView extends DefaultDataView implements TextureSelectionListener {
    protected JLabel name = new JLabel(" ");
    protected JLabel image = new JLabel();

    public TextureView() {
	JPanel panel = new JPanel(new BorderLayout());
	panel.add(name, BorderLayout.NORTH);
	panel.add(new JScrollPane(image), BorderLayout.CENTER);
	component = panel;
    }

    public void texturesSelected(Object[] selected) {
	image.setIcon(null);
	name.setText(" ");
	if (selected.length < 1 || selected[0] == null) return;

	TextureMap map = (TextureMap) selected[0];
	name.setText(map.getName());
	// getImage loads the file on first use.
	Image i = map.getImage();
	if (i != null) image.setIcon(new ImageIcon(i));
    }
}
