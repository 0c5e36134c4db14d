/*
 * Holds an index into a TextureList and resolves it to its TextureMap, or writes it as an unsigned
 * 16-bit value.
 */
package bravera;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

public class TextureMapRef implements Serializable {
    TextureList list;

    int index;

    public TextureMapRef(char _index) {
	index = _index;
    }

    public TextureMapRef(int _index, TextureList textures) {
	index = _index;
	list = textures;
    }

    public String toString() {
	return Integer.toHexString(index);
    }

    public int getIndex() {
	return index;
    }

    public void setIndex(int index) {
	this.index = index;
    }

    public TextureList getList() {
	return list;
    }

    public void setList(TextureList list) {
	this.list = list;
    }

    public void write(OutputStream out) throws IOException {
	// The index is stored plus one as a char, so index 3 is written as 4 and 0xffff wraps to 0.
	UShort.write((char)(index + 1), out);
    }

    public TextureMap getTextureMap() {
	return list.textureAt(index);
    }
}
