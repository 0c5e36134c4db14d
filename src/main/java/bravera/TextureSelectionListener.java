/*
 * Receives the textures selected in a view, as an object array.
 */
package bravera;

public interface TextureSelectionListener {
    void texturesSelected(Object[] selected);
}
