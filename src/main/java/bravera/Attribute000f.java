package bravera;

/**
 * The 0008 form whose count, 7, the id holds instead of the file.
 */
public class Attribute000f extends Attribute0008 {
    public Attribute000f() {
        id = 0x0f;
        nSections = 7;
    }
}
