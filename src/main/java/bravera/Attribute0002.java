package bravera;

/**
 * The 0000 form whose count, 2, the id holds instead of the file.
 */
public class Attribute0002 extends Attribute0000 {
    public Attribute0002() {
        id = 0x02;
        nSections = 2;
    }
}
