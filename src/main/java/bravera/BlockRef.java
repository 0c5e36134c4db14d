/*
 * Wraps one 16-bit block index in an object so it can sit in vectors and table cells. It is shown
 * in hexadecimal, for example 26 prints as 1a, and written out through UShort.
 */
package bravera;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Vector に入れて扱いやすくするためのブロックテーブルの参照用のデータ構造。
 * テーブル内のインデックス値のみから構成される。<p>
 *
 * 実質的に 2byte 整数そのもの。
 *
 * @see ListView
 */


public class BlockRef implements Serializable {

    /**テーブル内でのインデックス値 */
    char index;

    public BlockRef(char index){
	this.index = index;
    }

    public BlockRef(UShort ushort){
	index = ushort.getCharValue();
    }

    /** ブロックインデックスを16進数で表示する */
    public String toString(){
	return "" + Integer.toHexString((int) index);
    }

    public char getIndex(){
	return index;
    }

    public void setIndex(char index){
	this.index = index;
    }

    public void write(OutputStream os) throws IOException {
	UShort.write(index, os);
    }
}
