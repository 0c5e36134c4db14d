package bravera;

/**
 * The 0060 form whose count, 3, the id holds instead of the file.
 */
public class Attribute0062 extends Attribute0060 {
    public Attribute0062() {
        id = 0x62;
        nVertices = 3;
    }
}
