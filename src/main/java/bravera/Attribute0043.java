package bravera;

/**
 * The 0040 form whose count, 3, the id holds instead of the file.
 */
public class Attribute0043 extends Attribute0040 {
    public Attribute0043() {
        id = 0x43;
        nSections = 3;
    }
}
