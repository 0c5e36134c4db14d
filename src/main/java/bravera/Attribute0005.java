package bravera;

/**
 * The 0000 form whose count, 5, the id holds instead of the file.
 */
public class Attribute0005 extends Attribute0000 {
    public Attribute0005() {
        id = 0x05;
        nSections = 5;
    }
}
