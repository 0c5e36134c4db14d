package bravera;

/**
 * The 0000 form whose count, 6, the id holds instead of the file.
 */
public class Attribute0006 extends Attribute0000 {
    public Attribute0006() {
        id = 0x06;
        nSections = 6;
    }
}
