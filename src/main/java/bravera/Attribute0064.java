package bravera;

/**
 * The 0060 form whose count, 5, the id holds instead of the file.
 */
public class Attribute0064 extends Attribute0060 {
    public Attribute0064() {
        id = 0x64;
        nVertices = 5;
    }
}
