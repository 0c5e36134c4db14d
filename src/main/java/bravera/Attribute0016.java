package bravera;

/**
 * The 0010 form whose count, 6, the id holds instead of the file.
 */
public class Attribute0016 extends Attribute0010 {
    public Attribute0016() {
        id = 0x16;
        nSections = 6;
    }
}
