package bravera.bai;

import java.util.Vector;

/**
 * The intersections of a BAI file.
 */
public class IntersectionList extends Vector
{
}
