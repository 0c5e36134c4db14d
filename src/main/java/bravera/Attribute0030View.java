package bravera;

/**
 * GUI element for viewing Attribute 0x0030 and its fixed-size forms 0x0031 to 0x0037
 */
public class Attribute0030View extends BlockAttributeView {
    Attribute0030 attribute;

    /** Vertex references field */
    protected VertexRefListView vertices = new VertexRefListView("Vertices");

    /**
     * Construct new Attribute0030View GUI element from an Attribute0030
     */
    public Attribute0030View(BlockAttribute attr) {
        super(attr, false);
        this.attribute = (Attribute0030)attr;

        // Add VertexRefListView
        this.vertices.setList(this.attribute.getVertexRefs());
        this.panel.add(this.vertices, this.fillC);
    }
}
