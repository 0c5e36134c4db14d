package bravera;

/**
 * GUI element for viewing an attribute that is a list of vertex references
 */
public class VertexListAttributeView extends BlockAttributeView {
    VertexListAttribute attribute;

    /** Vertex references field */
    protected VertexRefListView vertices = new VertexRefListView("Vertices");

    /**
     * Construct new VertexListAttributeView GUI element from a VertexListAttribute
     */
    public VertexListAttributeView(BlockAttribute attr) {
        super(attr, false);
        this.attribute = (VertexListAttribute)attr;

        // The view edits the attribute's own list of references
        this.vertices.setList(this.attribute.getVertexRefs());
        this.panel.add(this.vertices, this.fillC);
    }
}
