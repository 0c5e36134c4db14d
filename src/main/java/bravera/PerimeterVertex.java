/*
 * Pairs a vertex reference with the 16-bit index of a connecting block, with 0xFFFF meaning none.
 * toString prints both in hex, using "-" for none, which PerimeterVertexCellEditor reads back.
 */
package bravera;

public class PerimeterVertex extends VertexRef {

  char connectingBlock;

  public PerimeterVertex(char index, char connectingBlock) {
    super(index);
    this.connectingBlock = connectingBlock;
  }

  public PerimeterVertex(UShort index, UShort block) {
    super(index);
    connectingBlock = block.getCharValue();
  }

  public String toString() {
    return UShort.toHexString(index) + ", "
+ (connectingBlock == 0xFFFF ? "-" : UShort.toHexString(connectingBlock));
  }

  public char getConnectingBlock() {
    return connectingBlock;
  }

  public void setConnectingBlock(char c) {
    connectingBlock = c;
  }
}
