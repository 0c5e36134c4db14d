package bravera;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * A JPanel that takes the width of the scroll pane it stands in and scrolls only vertically.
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
	return true;
    }

    public boolean getScrollableTracksViewportHeight() {
	return false;
    }
}
