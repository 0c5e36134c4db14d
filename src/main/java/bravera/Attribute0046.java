package bravera;

/**
 * The 0040 form whose count, 6, the id holds instead of the file.
 */
public class Attribute0046 extends Attribute0040 {
    public Attribute0046() {
        id = 0x46;
        nSections = 6;
    }
}
