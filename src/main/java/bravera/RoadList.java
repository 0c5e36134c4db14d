/*
 * A list of Road objects; roadAt casts the element at an index.
 */
package bravera;

import java.util.Vector;

public class RoadList extends Vector {
    public Road roadAt(int i) {
	return (Road) super.elementAt(i);
    }
}
