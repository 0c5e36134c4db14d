/*
 * A Vector of Height values that can also look up a HeightRef by its index.
 */
package bravera;

import java.util.Vector;

public class HeightList extends Vector {

    public Height heightAt(int i){
	return (Height) super.elementAt(i);
    }

    public Height getHeight(HeightRef heightRef){
	return heightAt(heightRef.getIndex());
    }
}
