package bravera;

/**
 * The 0008 form whose count, 3, the id holds instead of the file.
 */
public class Attribute000b extends Attribute0008 {
    public Attribute000b() {
        id = 0x0b;
        nSections = 3;
    }
}
