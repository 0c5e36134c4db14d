package bravera;

/**
 * The 0040 form whose count, 4, the id holds instead of the file.
 */
public class Attribute0044 extends Attribute0040 {
    public Attribute0044() {
        id = 0x44;
        nSections = 4;
    }
}
