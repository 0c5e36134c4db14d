package bravera;

/**
 * The 0008 form whose count, 5, the id holds instead of the file.
 */
public class Attribute000d extends Attribute0008 {
    public Attribute000d() {
        id = 0x0d;
        nSections = 5;
    }
}
