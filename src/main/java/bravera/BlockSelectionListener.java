/*
 * Receives selected blocks; BlockView shows the first and clears on none.
 */
package bravera;

public interface BlockSelectionListener {
    void blocksSelected(Object[] selected);
}
