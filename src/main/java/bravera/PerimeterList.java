package bravera;

import java.util.Vector;

/**
 * The perimeter of a block: its corner vertices with their connecting blocks.
 */
public class PerimeterList extends Vector {
    public PerimeterVertex perimeterAt(int i) {
	return (PerimeterVertex) super.elementAt(i);
    }
}
