package bravera;

/**
 * The 0010 form whose count, 5, the id holds instead of the file.
 */
public class Attribute0015 extends Attribute0010 {
    public Attribute0015() {
        id = 0x15;
        nSections = 5;
    }
}
