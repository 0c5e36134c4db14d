package bravera;

/**
 * The 0040 form whose count, 5, the id holds instead of the file.
 */
public class Attribute0045 extends Attribute0040 {
    public Attribute0045() {
        id = 0x45;
        nSections = 5;
    }
}
