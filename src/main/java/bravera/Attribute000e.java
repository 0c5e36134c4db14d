package bravera;

/**
 * The 0008 form whose count, 6, the id holds instead of the file.
 */
public class Attribute000e extends Attribute0008 {
    public Attribute000e() {
        id = 0x0e;
        nSections = 6;
    }
}
