package bravera;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.vecmath.Vector3f;

/**
 * The eye of one terrain view: a Java 3D View drawing into a canvas from a ViewPlatform. The
 * platform sits at a position, turned by angles about x (pitch), y (yaw) and z (roll); with all
 * angles 0 it looks along -z. Terrain.addCamera puts its branch into the scene.
 */
public class Camera {
  protected View view = new View();
  protected ViewPlatform platform = new ViewPlatform();
  protected TransformGroup transformGroup = new TransformGroup();
  protected BranchGroup branch = new BranchGroup();
  protected Vector3f position = new Vector3f();
  protected Vector3f orientation = new Vector3f();

  public Camera(Canvas3D canvas) {
    view.setPhysicalBody(new PhysicalBody());
    view.setPhysicalEnvironment(new PhysicalEnvironment());
    // City coordinates run to several thousand units.
    view.setFrontClipDistance(1.0);
    view.setBackClipDistance(10000.0);
    view.addCanvas3D(canvas);
    view.attachViewPlatform(platform);
    transformGroup.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    transformGroup.addChild(platform);
    branch.setCapability(BranchGroup.ALLOW_DETACH);
    branch.addChild(transformGroup);
    update();
  }

  /**
   * Adds the angles (radians) to the current orientation.
   */
  public void rotate(float x, float y, float z) {
    orientation.x += x;
    orientation.y += y;
    orientation.z += z;
    update();
  }

  public void setOrientation(float x, float y, float z) {
    orientation.set(x, y, z);
    update();
  }

  public void setPosition(float x, float y, float z) {
    position.set(x, y, z);
    update();
  }

  /**
   * Moves along the camera's own axes, so +z backs away from what it looks at.
   */
  public void translate(float x, float y, float z) {
    Vector3f step = new Vector3f(x, y, z);
    rotation().transform(step);
    position.add(step);
    update();
  }

  /**
   * Widens the field of view by the factor 1 + f (a negative f narrows it, zooming in), kept
   * between 0.01 and 3 radians.
   */
  public void zoom(float f) {
    double fov = view.getFieldOfView() * (1 + f);
    view.setFieldOfView(Math.max(0.01, Math.min(3.0, fov)));
  }

  /**
   * Yaw about the world's up axis, then pitch, then roll.
   */
  protected Transform3D rotation() {
    Transform3D t = new Transform3D();
    t.rotY(orientation.y);
    Transform3D r = new Transform3D();
    r.rotX(orientation.x);
    t.mul(r);
    r.rotZ(orientation.z);
    t.mul(r);
    return t;
  }

  protected void update() {
    Transform3D t = rotation();
    t.setTranslation(position);
    transformGroup.setTransform(t);
  }
}
