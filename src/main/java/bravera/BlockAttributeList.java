/*
 * Vector of BlockAttributes, read back typed through attributeAt, which casts each element.
 */
package bravera;

import java.util.Vector;

public class BlockAttributeList extends Vector {
    public BlockAttribute attributeAt(int i) {
	return (BlockAttribute) super.elementAt(i);
    }
}
