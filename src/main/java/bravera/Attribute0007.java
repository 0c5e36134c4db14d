package bravera;

/**
 * The 0000 form whose count, 7, the id holds instead of the file.
 */
public class Attribute0007 extends Attribute0000 {
    public Attribute0007() {
        id = 0x07;
        nSections = 7;
    }
}
