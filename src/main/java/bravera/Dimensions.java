/*
 * Each setter stores the passed vertex itself and each getter returns that same object, so a
 * caller that changes a returned vertex changes these bounds too.
 */
package bravera;

/**
 * The bounds of the city: min, max and center corners, and the radius.
 */
public class Dimensions {
    protected Vertex3D min = new Vertex3D();
    protected Vertex3D max = new Vertex3D();
    protected Vertex3D center = new Vertex3D();
    /**
     * Starts at 0 until setRadius is called.
     */
    protected float radius;

    public Vertex3D getMin() { return min; }
    public void setMin(Vertex3D min) { this.min = min; }
    public Vertex3D getMax() { return max; }
    public void setMax(Vertex3D max) { this.max = max; }
    public Vertex3D getCenter() { return center; }
    public void setCenter(Vertex3D center) { this.center = center; }
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
}
