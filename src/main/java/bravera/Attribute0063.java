package bravera;

/**
 * The 0060 form whose count, 4, the id holds instead of the file.
 */
public class Attribute0063 extends Attribute0060 {
    public Attribute0063() {
        id = 0x63;
        nVertices = 4;
    }
}
