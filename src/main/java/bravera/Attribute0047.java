package bravera;

/**
 * The 0040 form whose count, 7, the id holds instead of the file.
 */
public class Attribute0047 extends Attribute0040 {
    public Attribute0047() {
        id = 0x47;
        nSections = 7;
    }
}
