package bravera;

/**
 * The 0008 form whose count, 4, the id holds instead of the file.
 */
public class Attribute000c extends Attribute0008 {
    public Attribute000c() {
        id = 0x0c;
        nSections = 4;
    }
}
