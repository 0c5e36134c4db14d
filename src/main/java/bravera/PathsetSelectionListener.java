/*
 * Told by PathsetList which pathsets were selected; PathsetView shows the first.
 */
package bravera;

public interface PathsetSelectionListener {
    void pathsetsSelected(Object[] selected);
}
