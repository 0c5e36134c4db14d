package bravera;

/**
 * A source and target of drag and drop through a DNDComponent. drag() gives the object to carry,
 * or null for none. A target declares a public drop(type, DropTargetDropEvent) for each type it
 * takes, which DNDComponent finds through reflection, so no drop is declared here.
 */
public interface SimpleDNDSourceTarget {
    Object drag();
}
