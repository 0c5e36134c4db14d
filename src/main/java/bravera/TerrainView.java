/*
 * Opens a dialog that shows the terrain through its own Java 3D camera, with a column of buttons
 * for steering that camera. Dragging on the rotate, zoom, pan or distance buttons sends mouse
 * deltas through the inner listener classes to the camera. The front, side, top, origin and
 * autofocus buttons arrive as action commands. The camera is registered with the shared terrain
 * when the dialog is built and removed when the window closes. The view's name is saved to and
 * restored from an XML element.
 */
package bravera;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.vecmath.Point3f;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TerrainView extends Dialog implements ActionListener, WindowListener {
  /**
   * Scale factors that turn pixel drag distances into camera amounts, for example 10 pixels times
   * ROTATION_FACTOR gives 0.1.
   */
  protected final static float ROTATION_FACTOR = 0.01f;
  protected final static float ZOOM_FACTOR = 0.01f;
  protected final static float TRANSLATE_FACTOR = 0.5f;

  protected String viewName;
  /**
   * Tracks visibility separately, because setVisible below is overridden to update only this flag.
   */
  protected boolean visible = true;
  protected Camera camera;
  protected Label title;
  protected Canvas3D canvas;
  protected JPanel control = new JPanel();
  protected JButton front;
  protected JButton side;
  protected JButton top;


  public TerrainView(String n) {
    super(Config.mainWindow);
    viewName = n;
    initialize();
  }

  /**
   * setOptions must run before initialize, because initialize passes viewName to setTitle.
   */
  public TerrainView(Element element) {
    super(Config.mainWindow);
    setOptions(element);
    initialize();
  }

  protected void initialize() {
    // Asks the default screen for a graphics configuration that fits Java 3D's default template,
    // which Canvas3D needs at construction time.
    GraphicsConfigTemplate3D template = new GraphicsConfigTemplate3D();
    GraphicsConfiguration config = GraphicsEnvironment.
        getLocalGraphicsEnvironment().
        getDefaultScreenDevice().
        getBestConfiguration(template);
    canvas = new Canvas3D(config);
    canvas.setSize(new Dimension(200, 200));
    camera = new Camera(canvas);
    // Registering the camera with the shared terrain lets this canvas show the scene; the window
    // handlers remove it again.
    Config.getTerrain().addCamera(camera);
    setTitle(viewName);
    addWindowListener(this);

    // Icons load through the system class loader, so the icons folder must be on the classpath.
    ClassLoader loader = ClassLoader.getSystemClassLoader();

    // Every button is held at exactly 42 by 33 pixels through equal minimum, preferred and maximum
    // sizes, so the vertical BoxLayout neither stretches nor shrinks them.
    Dimension size = new Dimension(42, 33);
    control.setLayout(new BoxLayout(control, BoxLayout.Y_AXIS));

    JButton rotate = new JButton(
        new ImageIcon(loader.getResource("icons/rotate.png")));
    rotate.setAlignmentX(0.5f);
    rotate.setMinimumSize(size);
    rotate.setPreferredSize(size);
    rotate.setMaximumSize(size);
    // One listener object handles both press and drag, because the press records the start point
    // that each drag measures from.
    RotationListener rl = new RotationListener(camera);
    rotate.addMouseListener(rl);
    rotate.addMouseMotionListener(rl);
    control.add(rotate);

    JButton zoom = new JButton(
        new ImageIcon(loader.getResource("icons/zoom.png")));
    zoom.setAlignmentX(0.5f);
    zoom.setMinimumSize(size);
    zoom.setPreferredSize(size);
    zoom.setMaximumSize(size);
    ZoomListener zl = new ZoomListener(camera);
    zoom.addMouseListener(zl);
    zoom.addMouseMotionListener(zl);
    control.add(zoom);

    JButton pan = new JButton(
        new ImageIcon(loader.getResource("icons/pan.png")));
    pan.setAlignmentX(0.5f);
    pan.setMinimumSize(size);
    pan.setPreferredSize(size);
    pan.setMaximumSize(size);
    PanListener pl = new PanListener(camera);
    pan.addMouseListener(pl);
    pan.addMouseMotionListener(pl);
    control.add(pan);

    JButton distance = new JButton(
        new ImageIcon(loader.getResource("icons/distance.png")));
    distance.setAlignmentX(0.5f);
    distance.setMinimumSize(size);
    distance.setPreferredSize(size);
    distance.setMaximumSize(size);
    DistanceListener dl = new DistanceListener(camera);
    distance.addMouseListener(dl);
    distance.addMouseMotionListener(dl);
    control.add(distance);

    // These buttons send action commands that actionPerformed looks up by string, so each
    // setActionCommand value must match a branch there.
    JButton front = new JButton(new ImageIcon(loader.getResource("icons/front.png")));
    front.setAlignmentX(0.5f);
    front.setMinimumSize(size);
    front.setPreferredSize(size);
    front.setMaximumSize(size);
    front.setActionCommand("front");
    front.addActionListener(this);
    control.add(front);

    JButton side = new JButton(new ImageIcon(loader.getResource("icons/side.png")));
    side.setAlignmentX(0.5f);
    side.setMinimumSize(size);
    side.setPreferredSize(size);
    side.setMaximumSize(size);
    side.setActionCommand("side");
    side.addActionListener(this);
    control.add(side);

    JButton top = new JButton(new ImageIcon(loader.getResource("icons/top.png")));
    top.setAlignmentX(0.5f);
    top.setMinimumSize(size);
    top.setPreferredSize(size);
    top.setMaximumSize(size);
    top.setActionCommand("top");
    top.addActionListener(this);
    control.add(top);

    JButton origo = new JButton(new ImageIcon(loader.getResource("icons/origo.png")));
    origo.setAlignmentX(0.5f);
    origo.setMinimumSize(size);
    origo.setPreferredSize(size);
    origo.setMaximumSize(size);
    origo.setActionCommand("origo");
    origo.addActionListener(this);
    control.add(origo);

    JButton autofocus = new JButton(new ImageIcon(loader.getResource("icons/autofocus.png")));
    autofocus.setAlignmentX(0.5f);
    autofocus.setMinimumSize(size);
    autofocus.setPreferredSize(size);
    autofocus.setMaximumSize(size);
    autofocus.setActionCommand("autofocus");
    autofocus.addActionListener(this);
    control.add(autofocus);

    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    add(control);
    add(canvas);
    setResizable(true);
    pack();
    // Because setVisible is overridden to set only the flag, this call does not show the dialog;
    // show() does.
    setVisible(true);
    show();
  }

  public boolean getVisible() {
    return visible;
  }


  public void setVisible(boolean v) {
    visible = v;
  }

  /**
   * The orientation presets are angles in radians: side turns half of pi about the second axis,
   * top turns minus half of pi about the first.
   */
  public void actionPerformed(ActionEvent ae) {
    String command = ae.getActionCommand();
    if ("front".equals(command)) {
      camera.setOrientation(0,0,0);
    } else if ("side".equals(command)) {
      camera.setOrientation(0,(float)Math.PI/2f,0);
    } else if ("top".equals(command)) {
      camera.setOrientation((float)-Math.PI/2f,0,0);
    } else if ("origo".equals(command)) {
      camera.setPosition(0,0,0);
    } else if ("autofocus".equals(command)) {
      autofocus();
    }
  }

  /**
   * Moves the camera to the mean of the selected vertices and then backs it off 100 units along
   * its third axis. For example, vertices at x = 0 and x = 10 put the camera at x = 5. Nothing
   * changes when there is no selection.
   */
  protected void autofocus() {
    Point3f v = new Point3f();
    Object[] selected = Config.getSelectedVertices();
    if (selected==null) return;
    int l = selected.length;
    for (int i = 0; i < l; i++) {
      Vertex3D vert = (Vertex3D) selected[i];
      v.x+=vert.x;
      v.y+=vert.y;
      v.z+=vert.z;
    }
    v.x/=l;
    v.y/=l;
    v.z/=l;
    camera.setPosition(v.x, v.y, v.z);
    camera.translate(0,0,100);
  }

  /**
   * Turns drags on the rotate button into camera rotations. The screen axes are swapped on
   * purpose: vertical movement drives the first rotation angle and horizontal movement the second.
   */
  protected class RotationListener implements MouseMotionListener, MouseListener {
    protected Camera camera;
    protected int lastX;
    protected int lastY;

    public RotationListener(Camera c) {
     camera = c;
    }

    /**
     * A drag of 10 pixels downward gives lastX - x = -10, so the first angle gets -0.1; the stored
     * positions then move up so each event adds only its own step.
     */
    public void mouseDragged(MouseEvent e) {
      int x = e.getY();
      int y = e.getX();
      camera.rotate((lastX - x) * ROTATION_FACTOR,
                    (lastY - y) * ROTATION_FACTOR,
                    0);
      lastX = x;
      lastY = y;
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
      lastX = e.getY();
      lastY = e.getX();
    }

    public void mouseReleased(MouseEvent e) {
    }
  }

  /**
   * Maps vertical drags on the zoom button to camera zoom amounts.
   */
  protected class ZoomListener implements MouseMotionListener, MouseListener {
    protected Camera camera;
    protected int lastY;

    public ZoomListener(Camera c) {
     camera = c;
    }

    public void mouseDragged(MouseEvent e) {
      int y = e.getY();
      // Dragging down 20 pixels gives lastY - y = -20, negated to 20, times 0.01 = 0.2.
      camera.zoom(-(lastY - y) * ZOOM_FACTOR);
      lastY = y;
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
      lastY = e.getY();
    }

    public void mouseReleased(MouseEvent e) {
    }
  }

  /**
   * Maps drags on the pan button to sideways and vertical camera translations.
   */
  protected class PanListener implements MouseMotionListener, MouseListener {
    protected Camera camera;
    protected int lastX;
    protected int lastY;

    public PanListener(Camera c) {
     camera = c;
    }

    public void mouseDragged(MouseEvent e) {
      int x = e.getX();
      int y = e.getY();
      // The vertical term is negated so screen y, which grows downward, turns the other way:
      // dragging down 10 pixels passes +5, and dragging right 10 pixels passes -5 as the first
      // argument.
      camera.translate((lastX - x) * TRANSLATE_FACTOR,
                       -(lastY - y) * TRANSLATE_FACTOR,
                       0);
      lastX = x;
      lastY = y;
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
      lastX = e.getX();
      lastY = e.getY();
    }

    public void mouseReleased(MouseEvent e) {
    }
  }

  /**
   * Maps vertical drags on the distance button to movement along the camera's third axis.
   */
  protected class DistanceListener implements MouseMotionListener, MouseListener {
    protected Camera camera;
    protected int lastY;

    public DistanceListener(Camera c) {
     camera = c;
    }

    public void mouseDragged(MouseEvent e) {
      int y = e.getY();
      camera.translate(0,
                       0,
                       -(lastY - y) * TRANSLATE_FACTOR);
      lastY = y;
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
      lastY = e.getY();
    }

    public void mouseReleased(MouseEvent e) {
    }
  }

  /**
   * Both close events run the same cleanup, so it happens whichever one arrives. The setVisible
   * call here only clears the flag.
   */
  public void windowClosed(WindowEvent e) {
    Config.getTerrain().removeCamera(camera);
    Config.removeTerrainView(this);
    setVisible(false);
  }

  public void windowClosing(WindowEvent e) {
    Config.getTerrain().removeCamera(camera);
    Config.removeTerrainView(this);
    setVisible(false);
  }

  public void windowActivated(WindowEvent e) {
  }

  public void windowDeactivated(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowOpened(WindowEvent e) {
  }

  /**
   * Reads only the NAME attribute; getOptions writes that same attribute from the current title,
   * so the name survives a save and reload.
   */
  public void setOptions(Element node) {
    viewName = node.getAttribute("NAME");
  }

  public Element getOptions(Document doc) {
    Element node = doc.createElement("TERRAIN_VIEW");
    node.setAttribute("NAME", getTitle());
    return node;
  }

  public String toString() {
    return getTitle();
  }

}
