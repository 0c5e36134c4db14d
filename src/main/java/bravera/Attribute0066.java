package bravera;

/**
 * The 0060 form whose count, 7, the id holds instead of the file.
 */
public class Attribute0066 extends Attribute0060 {
    public Attribute0066() {
        id = 0x66;
        nVertices = 7;
    }
}
