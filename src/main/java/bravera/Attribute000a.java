package bravera;

/**
 * The 0008 form whose count, 2, the id holds instead of the file.
 */
public class Attribute000a extends Attribute0008 {
    public Attribute000a() {
        id = 0x0a;
        nSections = 2;
    }
}
