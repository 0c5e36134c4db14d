/*
 * Reads and writes a texture attribute with ID 0x51 whose stored word is an offset into the
 * texture list, so a stored value of 1 maps to index 0x100.
 */
package bravera;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Texture alias, stored relative to texture index 0x100
 */
public class Attribute0051 extends TextureAttribute {

    public Attribute0051() {
        super();
        this.id = 0x51;
    }

    /**
     * @see bravera.TextureAttribute#setLists(bravera.VertexList, bravera.HeightList, bravera.TextureList)
     */
    public void setLists(VertexList vl, HeightList hl, TextureList tl) {
        this.list = tl;
    }
    
    /**
     * @see bravera.BlockAttribute#read(java.io.InputStream, long)
     */
    public long read(InputStream source, long available) throws IOException {
        // Falls back to the global texture list when setLists was not called before read.
        if (this.list == null) this.list = Config.getTextureList();
        this.ref = new TextureMapRef(UShort.parseUShort(source).getCharValue()-1+0x100, this.list);
        return 1;
    }

    /**
     * @see bravera.BlockAttribute#write(java.io.OutputStream)
     */
    public void write(OutputStream target) throws IOException {
        this.writeID(target);
        // Reverses read's mapping: a stored 5 was read as index 0x104, and 0x104 - 0x100 + 1
        // writes 5 again.
        UShort.write((char)(this.ref.getIndex()-0x100+1), target);
    }

}
