/*
 * Wraps a heavyweight Canvas3D in a JPanel so it can sit in a Swing layout. Each time the panel
 * gets new bounds, the canvas is moved and resized to fill the area inside the panel's border.
 */
package bravera;

import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;

import javax.media.j3d.Canvas3D;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/** Swing wrapper for the Canvas3D class.
 * Can be used as a regular JComponent inside the swing context.
 */
public class JCanvas3D extends JPanel {
    protected Canvas3D canvas;

    public JCanvas3D(GraphicsConfiguration config) {
        canvas = new Canvas3D(config);
        this.add(canvas);
    }

    public Canvas3D getCanvas3D() {
        return canvas;
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        Border b = this.getBorder();
        if (b == null) {b = BorderFactory.createEmptyBorder();}
        // With no border set, an empty border is used, so the interior is the whole area: a 400 by
        // 300 panel puts the canvas at 0,0 with size 400 by 300.
        Rectangle rc = ((AbstractBorder) b).getInteriorRectangle(this, 0, 0, w, h);
        canvas.setLocation(rc.getLocation());
        canvas.setSize(rc.getSize());
    }
}
