/*
 * An internal frame that holds one ListView as a detached window that can be moved, resized,
 * iconified, maximized and closed. Moving the pointer into the frame selects it. Both the closing
 * and the closed events call closeWindow, which hands the frame to Config.removeListView, so that
 * call can happen twice for one frame.
 */
package bravera;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/** Base for "detached" data list views.
  * A detached window floats around and can be moved, resized and closed.
	*/

public class ListViewFrame extends JInternalFrame
                                                                               implements MouseListener,
                                                                                          InternalFrameListener {

  /** The subcomponent. */
  protected ListView view;

  /** Constructs a new window. */
  public ListViewFrame(ListView view) {
    this.view = view;

		// Properties
		this.getContentPane().add(view);
		this.setIconifiable(true);
		this.setClosable(true);
		this.setMaximizable(true);
		this.setResizable(true);
		this.addMouseListener(this);
		this.addInternalFrameListener(this);
		// pack runs before setVisible so the frame opens at the view's preferred size.
		this.pack();
		this.setVisible(true);
  }

	public ListView getView() {
		return view;
  }

  public String toString() {
    // The frame shows as its title wherever it is turned into text.
    return this.getTitle();
  }

  // MouseListener
  public void mouseClicked(MouseEvent mouseEvent) {}

  public void mouseEntered(MouseEvent mouseEvent) {
    try {
      // If the selection is vetoed, the exception is ignored and the frame keeps its current
      // state.
      this.setSelected(true);
		} catch (PropertyVetoException e) {}
  }

  public void mouseExited(MouseEvent mouseEvent) {}
  public void mousePressed(MouseEvent mouseEvent) {}
  public void mouseReleased(MouseEvent mouseEvent) {}

  // InternalFrameListener
  public void internalFrameActivated(InternalFrameEvent e) {}
  public void internalFrameClosed(InternalFrameEvent e) {
    closeWindow();
  }
  public void internalFrameClosing(InternalFrameEvent e) {
    closeWindow();
  }
  public void internalFrameDeactivated(InternalFrameEvent e) {}
  public void internalFrameDeiconified(InternalFrameEvent e) {}
  public void internalFrameIconified(InternalFrameEvent e) {}
  public void internalFrameOpened(InternalFrameEvent e) {}

  protected void closeWindow() {
    Config.removeListView(this);
  }

}
