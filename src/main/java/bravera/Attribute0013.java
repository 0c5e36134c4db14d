package bravera;

/**
 * The 0010 form whose count, 3, the id holds instead of the file.
 */
public class Attribute0013 extends Attribute0010 {
    public Attribute0013() {
        id = 0x13;
        nSections = 3;
    }
}
