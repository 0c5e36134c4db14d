package bravera;

/**
 * The 0040 form whose count, 2, the id holds instead of the file.
 */
public class Attribute0042 extends Attribute0040 {
    public Attribute0042() {
        id = 0x42;
        nSections = 2;
    }
}
