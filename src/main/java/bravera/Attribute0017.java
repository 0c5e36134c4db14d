package bravera;

/**
 * The 0010 form whose count, 7, the id holds instead of the file.
 */
public class Attribute0017 extends Attribute0010 {
    public Attribute0017() {
        id = 0x17;
        nSections = 7;
    }
}
