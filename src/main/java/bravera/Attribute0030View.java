package bravera;

/**
 * GUI element for viewing Attribute 0x0030 and its fixed-size forms 0x0031 to 0x0037
 */
public class Attribute0030View extends VertexListAttributeView {

    /**
     * Construct new Attribute0030View GUI element from an Attribute0030
     */
    public Attribute0030View(BlockAttribute attr) {
        super(attr);
    }
}
