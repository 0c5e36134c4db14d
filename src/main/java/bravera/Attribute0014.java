package bravera;

/**
 * The 0010 form whose count, 4, the id holds instead of the file.
 */
public class Attribute0014 extends Attribute0010 {
    public Attribute0014() {
        id = 0x14;
        nSections = 4;
    }
}
