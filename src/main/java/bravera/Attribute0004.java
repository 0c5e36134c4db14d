package bravera;

/**
 * The 0000 form whose count, 4, the id holds instead of the file.
 */
public class Attribute0004 extends Attribute0000 {
    public Attribute0004() {
        id = 0x04;
        nSections = 4;
    }
}
