package bravera;

/**
 * Base of the strip attributes 0000, 0010 and 0040: a vertex list with a section count, which the
 * id-0 forms read from the file and the other ids preset.
 */
public class RoadAttribute extends VertexListAttribute {
    protected char nSections;
}
