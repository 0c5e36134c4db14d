package bravera;

/**
 * The 0010 form whose count, 2, the id holds instead of the file.
 */
public class Attribute0012 extends Attribute0010 {
    public Attribute0012() {
        id = 0x12;
        nSections = 2;
    }
}
