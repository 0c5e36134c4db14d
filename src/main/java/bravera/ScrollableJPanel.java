package bravera;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * A JPanel that takes the width of the scroll pane it stands in and scrolls vertically; where that
 * is narrower than the panel wants, it keeps its own width and scrolls sideways too, so the layouts
 * in it are not squeezed to their minimum sizes.
 */
public class ScrollableJPanel extends JPanel implements Scrollable {

    public Dimension getPreferredScrollableViewportSize() {
	return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
	return 10;
    }

    public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
	return visible.height;
    }

    public boolean getScrollableTracksViewportWidth() {
	return getParent().getWidth() >= getPreferredSize().width;
    }

    public boolean getScrollableTracksViewportHeight() {
	return false;
    }
}
