package bravera;

/**
 * The 0060 form whose count, 6, the id holds instead of the file.
 */
public class Attribute0065 extends Attribute0060 {
    public Attribute0065() {
        id = 0x65;
        nVertices = 6;
    }
}
