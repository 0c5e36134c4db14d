package bravera;

/**
 * The 0000 form whose count, 3, the id holds instead of the file.
 */
public class Attribute0003 extends Attribute0000 {
    public Attribute0003() {
        id = 0x03;
        nSections = 3;
    }
}
