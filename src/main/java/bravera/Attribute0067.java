package bravera;

/**
 * The 0060 form whose count, 8, the id holds instead of the file.
 */
public class Attribute0067 extends Attribute0060 {
    public Attribute0067() {
        id = 0x67;
        nVertices = 8;
    }
}
