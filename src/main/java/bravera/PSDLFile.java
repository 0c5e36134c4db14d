package bravera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Represents an entire PSDL file.
 *
 * An empty PSDLFile instance can be created using
 *
 *   PSDLFile file = new PSDLFile();
 *
 * To load the data from a file fileName into a PSDLFile, do
 *
 *   PSDLFile file = new PSDLFile(fileName, textureFiles, monitor);
 *
 */
public class PSDLFile {

  /** The four magic bytes at the beginning of a PSDL file. */
  protected final static byte[] PSD0 = { 'P', 'S', 'D', '0' };

  /** Alternate magic bytes of the MC variant. */
  protected final static byte[] PSD1 = { 'P', 'S', 'D', '1' };

  /** Indicates whether the file is of the MC (PSD1) variant. */
  protected boolean mc = false;

  /** Holds the number of bytes read so far. */
  protected long bytesRead;

  /** Holds the number of items written so far. */
  protected int writeProgress;

  /** The progress monitor that will be updated during I/O. */
  protected ProgressWindow monitor;

  /** Contains the "target size" of the .psdl file. */
  protected long targetSize = 0x00000002;

  /** Contains all the vertices in the file. */
  protected VertexList vertices;

  /** Contains all the height attributes for this file. */
  protected HeightList heights;

  /** Contains all the texture maps for this file. */
  protected TextureList textures;

  /**
   * Holds the third section.
   */
  protected long unknown3;

  /** Contains all the blocks in this file. */
  protected BlockList blocks;

  /** Contains the dimensions of the map. */
  protected Dimensions dimensions;

  /**
   * Only present in MC PSDL files.
   */
  protected Vector mcDimensions;

  /** Contains the roads in the map. */
  protected RoadList roads;

  /**
   * MC datatype.
   */
  protected class MCDimension {
    /**
     * One record per block in MC files, read as the centre's three floats followed by u0 to u3, so
     * each record takes 28 bytes.
     */
    public Vertex3D centre;
    public float u0, u1, u2, u3;
  }

  /**
   * Constructs an (initially) empty PSDL file.
   */
  public PSDLFile() {
    // Every list is created empty, so the getters never return null and append() can take their
    // sizes at once.
    vertices = new VertexList();
    heights = new HeightList();
    textures = new TextureList();
    blocks = new BlockList();
    mcDimensions = new Vector();
    dimensions = new Dimensions();
    roads = new RoadList();
  }

  /**
   * Loads the specified PSDL file, and prepares a ProgressWindow for
   * progress notification.
   *
   * @param  fileName     Name of the file to load.
   * @param  textureFiles The texture files used to resolve texture names.
   * @param  monitor      The progress window to update.
   *
   * @throws Exception When an error occurs.
   */
  public PSDLFile(String fileName, Vector textureFiles, ProgressWindow monitor)
                                                              throws Exception {
    // Set before reading, since addBytesRead reports through it; a null monitor just means no
    // progress is shown.
    this.monitor = monitor;
    vertices = new VertexList();
    heights = new HeightList();
    textures = new TextureList();
    blocks = new BlockList();
    mcDimensions = new Vector();
    dimensions = new Dimensions();
    roads = new RoadList();
    // With append false all index offsets stay zero and the lists fill from empty.
    read(fileName, textureFiles, false);
  }

  /**
   * Appends the specified psdl file to this psdl file.
   *
   * @param  fileName The name of the file to append.
   *
   * @throws Exception When an error occurs.
   */
  public void append(String fileName, Vector textureFiles) throws Exception {
    // Reads into the same lists. The target size, the third section, the dimensions and the mc
    // flag are replaced by the appended file's values.
    read(fileName, textureFiles, true);
  }

  /**
   * Does all the heavy lifting for reading the PSDL file.
   * The caller handles any exceptions.
   */
  protected void read(String fileName, Vector textureFiles, boolean append)
                                                        throws Exception {
    FileInputStream stream = null;
    try {
      int vertexOffset = 0;
      int heightOffset = 0;
      int textureOffset = 0;
      int blockOffset = 0;

      // Offsets are taken before any section is read, because reading grows the lists. For
      // example, with 100 vertices already loaded, vertex index 5 in the appended file becomes
      // 105.
      if (append) {
        // We compute the offsets into the existing PSDL file.
        vertexOffset = vertices.size();
        heightOffset = heights.size();
        textureOffset = textures.size();
        blockOffset = blocks.size();
      }

      // Open and prepare the file
      File file = new File(fileName);
      stream =
          new FileInputStream(file);
      // Counted per file, so an appended file's progress starts again at zero.
      bytesRead = 0;

      // Prepare the progress window
      if (monitor != null) {
        monitor.setMinimum(0);
        // available() serves as the file size for the progress range, matched against bytesRead.
        monitor.setMaximum(stream.available());
        monitor.setProgress(0);
        monitor.setNote("Reading header");
      }
      // Read the header ("PSD0")
      debug("Reading header...");
      byte[] psd = new byte[4];
      // The magic decides the layout: PSD1 (MC) files carry extra sections further on.
      stream.read(psd);
      addBytesRead(4);
      String s = new String(psd);
      if ("PSD0".equals(s)) {
        debug("PSD0\n");
        mc = false;
      } else if ("PSD1".equals(s)) {
        debug("PSD1\n");
        mc = true;
      } else {
        throw new Exception("Not a PSDL file.");
      }

      // Read the target size
      targetSize = ULong.parseULong(stream);
      addBytesRead(4);

      if (monitor != null) { monitor.setNote("Reading vertices"); }
      debug("Reading vertices:\n");
      // The sections must be read in file order. Vertices, heights and textures come before
      // blocks, because block attributes are built against those lists.
      readVertices(stream);

      if (monitor != null) { monitor.setNote("Reading heights"); }
      debug("Reading heights:\n");
      readHeights(stream);

      debug("Reading textures:\n");
      if (monitor != null) { monitor.setNote("Reading textures"); }
      readTextures(stream, textureFiles);

      debug("Reading blocks: (" + Long.toHexString(bytesRead) + ")\n");
      if (monitor != null) { monitor.setNote("Reading blocks"); }
      readBlocks(stream, vertexOffset, heightOffset, textureOffset, blockOffset);

      if (mc) {
        debug("Reading MC dimensions:\n");
        if (monitor != null) { monitor.setNote("Reading MC dimensions"); }
        readMCDimensions(stream, blockOffset);
        // Skip some bytes. We have no idea what this might mean.
        stream.skip(2 * (blocks.size() - blockOffset));
        addBytesRead(2 * (blocks.size() - blockOffset));
        stream.skip(702);
        addBytesRead(702);
      }

      debug("Reading dimensions:\n");
      if (monitor != null) { monitor.setNote("Reading dimensions"); }
      readDimensions(stream);

      if (mc) {
        // MC files have 4 more bytes between the dimensions and the road count.
        stream.skip(4); // don't know what this is.
        addBytesRead(4);
      }

      debug("Reading roads:\n");
      if (monitor != null) { monitor.setNote("Reading roads"); }
      readRoads(stream, vertexOffset, blockOffset);


      // Trailing bytes are only reported, never treated as an error.
      debug("Bytes left in file: " + stream.available() + "\n");
    } catch (FileNotFoundException e) {
      // Only a missing file is turned into a plain message; other exceptions are printed and
      // rethrown unchanged.
      throw new Exception("File not found. (" + fileName + ")");
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    } finally {
      if (stream != null) stream.close();
    }
  }

  /**
   * Reads the vertex list from the stream.
   */
  protected void readVertices(InputStream stream) throws IOException {
    // Each vertex is three floats, 12 bytes, and the count is stored unadjusted.
    long nVertices = ULong.parseULong(stream);
    addBytesRead(4);
    debug(" " + nVertices + " vertices: ");
    for (long i = 0; i < nVertices; i++) {
      float x = CFloat.parseCFloat(stream);
      float y = CFloat.parseCFloat(stream);
      float z = CFloat.parseCFloat(stream);
      vertices.add(new Vertex3D(x, y, z));
      addBytesRead(12);
      debug(".");
    }
    debug("\n");
  }

  /**
   * Reads the height list from the stream.
   */
  protected void readHeights(InputStream stream) throws IOException {
    // Unlike textures and blocks, the height count is the real count.
    long nHeights = ULong.parseULong(stream);
    addBytesRead(4);
    debug(" " + nHeights + " heights: ");
    for (int i = 0; i < nHeights; i++) {
      heights.add(new Height(CFloat.parseCFloat(stream)));
      addBytesRead(4);
      debug(".");
    }
    debug("\n");
  }

  /**
   * Reads the list of texture maps.
   * The stored count is one more than the number of textures.
   */
  protected void readTextures(InputStream stream, Vector textureFiles)
      throws IOException {
    long i;
    // A stored count of 5 means 4 textures. A stored 0 gives -1, so the loop does not run.
    long nTextures = ULong.parseULong(stream) - 1;
    addBytesRead(4);
    debug(" " + nTextures + " textures: ");
    for (i = 0; i < nTextures; i++) {
      // A length byte of 0 means a null texture with no name bytes. Otherwise it includes the
      // terminating null: "abc" is stored as 4, then 'a', 'b', 'c', 0.
      int nameLength = stream.read();
      addBytesRead(1);
      if (nameLength != 0) {
        // nameLength is not the actual length of the texture name, it's
        // one more than that, because the api uses null-terminated strings.
        byte[] textureName = new byte[nameLength - 1];
        stream.read(textureName, 0, nameLength - 1);
        stream.read(); // read the terminating null byte
        textures.add(new TextureMap(new String(textureName), textureFiles));
        addBytesRead(nameLength);
      } else {
        // Null texture map
        textures.add(new TextureMap());
      }
      // The MC layout adds one byte after each texture entry.
      if (mc) {
        // Have no idea what this is
        stream.skip(1);
        addBytesRead(1);
      }
      debug(".");
    }
    debug("\n");
  }

  /**
   * Reads the block list from the stream.
   */
  protected void readBlocks(InputStream stream, int vertexOffset,
                            int heightOffset, int textureOffset,
                            int blockOffset) throws IOException {
    // Stored as one more than the number of blocks, like textures, and followed at once by the
    // third section.
    long nBlocks = ULong.parseULong(stream) - 1;
    addBytesRead(4);
    unknown3 = ULong.parseULong(stream);
    addBytesRead(4);
    debug(" " + nBlocks + " blocks: ");
    for (long i = 0; i < nBlocks; i++) {
      // Per block: the perimeter entry count, then the attribute size in 16-bit words, as the 2 *
      // run below shows.
      long perimeterSize = ULong.parseULong(stream);
      addBytesRead(4);
      long attribSize = ULong.parseULong(stream);
      addBytesRead(4);
      Block b = new Block();
      for (int i2 = 0; i2 < perimeterSize; i2++) {
        // Each perimeter entry is 4 bytes: a vertex index, then a one-based neighbour block
        // reference. Both are shifted by the append offsets.
        UShort index = UShort.parseUShort(stream);
        addBytesRead(2);
        UShort ref = UShort.parseUShort(stream);
        ref.add(ref.getCharValue() == 0 ? -1 : -1 + blockOffset); // Stored one-based, 0 is none
        index.add(vertexOffset);
        addBytesRead(2);
        b.addVertex(new PerimeterVertex(index, ref));
      }
      // Read in the attributes
      int run = 0;
      // run counts words used: one for the type word plus what attrib.read returns. The loop ends
      // once the block's stated size is used up.
      while (run < attribSize) {
        char attribType = UShort.parseUShort(stream).getCharValue();
        run++;
        BlockAttribute attrib =
          BlockAttribute.getInstance(attribType, vertices, heights, textures);
        run += attrib.read(stream, attribSize - run);
        // Offsets are applied after reading, so attribute indices point into the merged lists when
        // appending.
        attrib.addOffsets(vertexOffset, heightOffset, textureOffset,
                          blockOffset);
        b.addAttribute(attrib);
      }
      addBytesRead(2 * run);
      blocks.add(b);
      debug(".");
    }
    debug("\n");
    // Now, read the block types
    debug("Reading block types\n");
    int blockNo = blockOffset; // the types and proprules are the appended blocks'
    // Block types follow one zero byte and end at a 0xcd byte or end of stream. Types beyond the
    // block count are read and dropped.
    stream.read(); // skip 1 byte (0)
    int type = stream.read();
    addBytesRead(2);
    while (type != -1 && type != 0xcd) {
      if (blockNo < blocks.size()) {
        blocks.blockAt(blockNo).setType(type);
      }
      type = stream.read();
      addBytesRead(1);
      blockNo++;
    }
    // Finally, read "proprule indexes"
    debug("Reading proprule indices\n");
    int index = 0;
    blockNo = blockOffset;
    // Then one proprule byte per block. At end of stream the remaining blocks keep their current
    // value.
    while (index != -1 && blockNo < blocks.size()) {
      index = stream.read();
      addBytesRead(1);
      if (index != -1) {
        blocks.blockAt(blockNo).setUnknown(index);
        blockNo++;
      }
    }
  }

  /**
   * Reads the dimensions from the stream.
   */
  protected void readDimensions(InputStream stream) throws IOException {
    // Min, max and centre as three floats each, then the radius: 40 bytes. writeDimensions keeps
    // the same order.
    float x = CFloat.parseCFloat(stream);
    addBytesRead(4);
    float y = CFloat.parseCFloat(stream);
    addBytesRead(4);
    float z = CFloat.parseCFloat(stream);
    addBytesRead(4);
    dimensions.setMin(new Vertex3D(x, y, z));
    x = CFloat.parseCFloat(stream);
    addBytesRead(4);
    y = CFloat.parseCFloat(stream);
    addBytesRead(4);
    z = CFloat.parseCFloat(stream);
    addBytesRead(4);
    dimensions.setMax(new Vertex3D(x, y, z));
    x = CFloat.parseCFloat(stream);
    addBytesRead(4);
    y = CFloat.parseCFloat(stream);
    addBytesRead(4);
    z = CFloat.parseCFloat(stream);
    addBytesRead(4);
    dimensions.setCenter(new Vertex3D(x, y, z));
    x = CFloat.parseCFloat(stream); // radius
    addBytesRead(4);
    dimensions.setRadius(x);
  }

  /**
   * Reads in the MC-specific dimension info.
   */
  protected void readMCDimensions(InputStream stream, int blockOffset) throws IOException {
    // Seven floats per block of this file, 28 bytes each.
    for (int i = blockOffset; i < blocks.size(); i++) {
      MCDimension dim = new MCDimension();
      float x = CFloat.parseCFloat(stream);
      addBytesRead(4);
      float y = CFloat.parseCFloat(stream);
      addBytesRead(4);
      float z = CFloat.parseCFloat(stream);
      addBytesRead(4);
      dim.centre = new Vertex3D(x, y, z);
      dim.u0 = CFloat.parseCFloat(stream);
      addBytesRead(4);
      dim.u1 = CFloat.parseCFloat(stream);
      addBytesRead(4);
      dim.u2 = CFloat.parseCFloat(stream);
      addBytesRead(4);
      dim.u3 = CFloat.parseCFloat(stream);
      addBytesRead(4);
      mcDimensions.add(dim);
    }
  }

  /**
   * Reads the road list from the stream.
   */
  protected void readRoads(InputStream stream, int vertexOffset, int blockOffset) throws IOException {
    // Road layout: two shorts, forward and backward lane counts as single bytes (0 to 255), the
    // lane floats, a short, 4 start and 4 end vertex refs, then a byte count of one-based block
    // refs.
    long nRoads = ULong.parseULong(stream);
    addBytesRead(4);
    debug(" " + nRoads + " roads: ");
    for (int i = 0; i < nRoads; i++) {
      Road r = new Road();
      r.setU0(UShort.parseUShort(stream)); addBytesRead(2);
      r.setU1(UShort.parseUShort(stream)); addBytesRead(2);
      int nFLanes = stream.read(); addBytesRead(1);
      int nBLanes = stream.read(); addBytesRead(1);
      for (int j = 0; j < nFLanes; j++) {
        r.addForwardLane(new Float(CFloat.parseCFloat(stream))); addBytesRead(4);
      }
      for (int j = 0; j < nBLanes; j++) {
        r.addBackwardLane(new Float(CFloat.parseCFloat(stream))); addBytesRead(4);
      }
      r.setU2(UShort.parseUShort(stream)); addBytesRead(2);
      // Read in start & end vertices (always 4)
      for (int j = 0; j < 4; j++) {
        r.addStartVertex(new VertexRef((char)(UShort.parseUShort(stream).getCharValue() + vertexOffset)));
        addBytesRead(2);
      }
      for (int j = 0; j < 4; j++) {
        r.addEndVertex(new VertexRef((char)(UShort.parseUShort(stream).getCharValue() + vertexOffset)));
        addBytesRead(2);
      }
      int nBlockRefs = (stream.read());
      addBytesRead(1);
      for (int j = 0; j < nBlockRefs; j++) {
        char blockRef = UShort.parseUShort(stream).getCharValue();
        // char arithmetic wraps, so a stored 0 becomes 0xFFFF.
        r.addBlockRef(new BlockRef((char)(blockRef == 0 ? 0xFFFF : blockRef - 1 + blockOffset)));
        addBytesRead(2);
      }
      roads.add(r);
      debug(".");
    }
    debug("\n");
  }

  /**
   * Returns the "target size" of this PSDL file.
   *
   * @return  The target size.
   */
  public long getTargetSize() {
    return targetSize;
  }

  /**
   * Returns the list of vertices in the map.
   *
   * @return  The list of vertices.
   */
  public VertexList getVertices() {
    return vertices;
  }

  /**
   * Returns the height list.
   *
   * @return  The height list.
   */
  public HeightList getHeights() {
    return heights;
  }

  /**
   * Returns the list of texture maps.
   *
   * @return  The texture maps.
   */
  public TextureList getTextures() {
    return textures;
  }

  /**
   * Returns the mysterious third section.
   *
   * @return  The mystery.
   */
  public long getUnknown3() {
    return unknown3;
  }

  /**
   * Returns the list of blocks.
   *
   * @return  The list of blocks.
   */
  public BlockList getBlocks() {
    return blocks;
  }

  /**
   * Returns the dimension data.
   *
   * @return  The map dimensions.
   */
  public Dimensions getDimensions() {
    return dimensions;
  }

  /**
   * Returns the road list.
   *
   * @return  The road list.
   */
  public RoadList getRoads() {
    return roads;
  }

  /**
   * Sets the "target size" of this PSDL file.
   * @param targetSize  The target size.
   */
  public void setTargetSize(long targetSize) {
    this.targetSize = targetSize;
  }

  /**
   * Sets the vertex list.
   * @param vertices  The vertex list.
   */
  public void setVertices(VertexList vertices) {
    this.vertices = vertices;
  }

  /**
   * Sets the height list.
   * @param heights The height list.
   */
  public void setHeights(HeightList heights) {
    this.heights = heights;
  }

  /**
   * Sets the list of texture maps.
   * @param textures  The list of texture maps.
   */
  public void setTextures(TextureList textures) {
    this.textures = textures;
  }

  /**
   * Sets the value of this mysterious third value.
   * @param unknown3  The mystery.
   */
  public void setUnknown3(long unknown3) {
    this.unknown3 = unknown3;
  }

  /**
   * Sets the block list.
   * @param blocks The list of blocks.
   */
  public void setBlocks(BlockList blocks) {
    this.blocks = blocks;
  }

  /**
   * Sets the dimensions.
   * @param dimensions  The dimensions.
   */
  public void setDimensions(Dimensions dimensions) {
    this.dimensions = dimensions;
  }

  /**
   * Sets the road list.
   * @param roads The road list.
   */
  public void setRoads(RoadList roads) {
    this.roads = roads;
  }

  /**
   * Writes this PSDL file to a file.
   * @param fileName  The name of the file to write to.
   * @param monitor   The progress window to update.
   *
   * @throws IOException        If something bad happened writing the file.
   * @throws PSDLWriteException If a data structure was incomplete.
   */
  public void write(String fileName, ProgressWindow monitor)
      throws IOException, PSDLWriteException {
    write(new File(fileName), monitor);
  }

  /**
   * Writes the PSDL file to a file.
   * @param file  The file to write to.
   * @param monitor   The progress window to update.
   *
   * @throws IOException        If something bad happened writing the file.
   * @throws PSDLWriteException If a data structure was incomplete.
   */
  public void write(File file, ProgressWindow monitor) throws IOException,
                                                       PSDLWriteException {
    FileOutputStream stream = new FileOutputStream(file);
    try {
      write(stream, monitor);
    } finally {
      stream.close();
    }
  }

  /**
   * Writes the PSDL file to a stream.
   * @param stream    The stream to write to.
   * @param monitor   The progress window to update.
   *
   * @throws IOException        If something bad happened writing the file.
   * @throws PSDLWriteException If a data structure was incomplete.
   */
  public void write(OutputStream stream, ProgressWindow monitor)
      throws IOException, PSDLWriteException {
    // The progress range counts items written, not bytes: one step per vertex, height, texture,
    // block and road.
    this.monitor = monitor;
    writeProgress = 0;
    // Initialize the progress window
    if (this.monitor != null) {
      this.monitor.setMinimum(0);
      int totalItems = vertices.size() + (heights == null ? 0 : heights.size()) + textures.size()
               + blocks.size() + roads.size();
      this.monitor.setMaximum(totalItems);
      this.monitor.setProgress(0);
      this.monitor.setNote("Writing header");
    }

    // Write the magic number and target size
    stream.write(PSD0); // can't reproduce PSD1 right now
    // MC-only sections are never written, so the output always follows the PSD0 layout, whatever
    // was read.
    ULong.write(targetSize, stream);

    // Write the vertices, heights, textures and blocks
    if (this.monitor != null) { this.monitor.setNote("Writing vertices"); }
    // The write order must mirror the read order in read().
    writeVertices(stream);
    if (this.monitor != null) { this.monitor.setNote("Writing heights"); }
    writeHeights(stream);
    if (this.monitor != null) { this.monitor.setNote("Writing textures"); }
    writeTextures(stream);
    if (this.monitor != null) { this.monitor.setNote("Writing blocks"); }
    writeBlocks(stream);

    // Write the dimensions & roads
    if (this.monitor != null) { this.monitor.setNote("Writing dimensions"); }
    writeDimensions(stream);
    if (this.monitor != null) { this.monitor.setNote("Writing roads"); }
    writeRoads(stream);

    stream.close();
  }

  /**
   * Writes the vertex list to the stream.
   */
  protected void writeVertices(OutputStream stream) throws IOException {
    // Stored unadjusted, matching readVertices.
    ULong.write(vertices.size(), stream);
    for (int i = 0; i < vertices.size(); i++) {
      Vertex3D v = vertices.vertexAt(i);
      CFloat.write(v.x, stream);
      CFloat.write(v.y, stream);
      CFloat.write(v.z, stream);
      addWriteProgress();
    }
  }

  /**
   * Writes the height list to the stream.
   */
  protected void writeHeights(OutputStream stream) throws IOException {
    // A null height list is written as a zero count, which reads back as an empty list.
    if (heights != null) {
      ULong.write(heights.size(), stream);
      for (int i = 0; i < heights.size(); i++) {
        CFloat.write(heights.heightAt(i).h, stream);
        addWriteProgress();
      }
    } else {
      ULong.write(0, stream);
    }
  }

  /**
   * Writes the texture list to the stream.
   */
  protected void writeTextures(OutputStream stream) throws IOException {
    // The count is stored as one more than the number of textures.
    ULong.write(textures.size() + 1, stream);
    for (int i = 0; i < textures.size(); i++) {
      String shortName = textures.textureAt(i).getShortName();
      // A null short name is written as a single zero byte, which reads back as a null texture
      // map. Otherwise the length byte is the name's byte count plus one for the terminating null,
      // so names must stay under 255 bytes to fit it.
      if (shortName == null) {
        stream.write(0);
      } else {
        byte[] nstring = shortName.getBytes();
        stream.write(nstring.length + 1);
        stream.write(nstring);
        stream.write(0);
      }
      addWriteProgress();
    }
  }

  /**
   * Writes the block list.
   */
  protected void writeBlocks(OutputStream stream)
      throws IOException, PSDLWriteException {
    // The count is stored as one more than the number of blocks
    ULong.write(blocks.size() + 1, stream);
    // Need to write the third section next
    ULong.write(unknown3, stream);
    for (int i = 0; i < blocks.size(); i++) {
      Block b = blocks.blockAt(i);
      PerimeterList pl = b.getPerimeter();
      BlockAttributeList attributes = b.getAttributes();
      // The header needs the summed attribute length, so it is computed before any attribute is
      // written.
      ULong.write(pl.size(), stream);
      long size = 0;
      for (int i2 = 0; i2 < attributes.size(); i2++) {
        size += attributes.attributeAt(i2).getLength();
      }
      ULong.write(size, stream);
      for (int i2 = 0; i2 < pl.size(); i2++) {
        PerimeterVertex pv = pl.perimeterAt(i2);
        UShort.write(pv.getIndex(), stream);
        // Adding 1 restores the one-based storage that the reader undoes with -1.
        UShort.write((char)(pv.getConnectingBlock() + 1), stream);
      }
      // Starts at -1 so a failure outside the loop still names an attribute index. Errors are
      // rethrown with the block and attribute index in hex.
      int i2 = -1;
      try {
        for (i2 = 0; i2 < attributes.size(); i2++) {
          BlockAttribute ba = attributes.attributeAt(i2);
          ba.write(stream);
        }
      } catch (PSDLWriteException e) {
        e.setMessage("Block " + Integer.toHexString(i) + ", attribute " +
                     Integer.toHexString(i2) + ": " + e.getMessage());
        throw e;
      } catch (Exception e) {
        throw new PSDLWriteException("Block " + Integer.toHexString(i) +
                                     ", attribute " + Integer.toHexString(i2) +
                                     ": " + e);
      }
      addWriteProgress();
    }
    // Now we write the types
    stream.write(0);
    for (int i = 0; i < blocks.size(); i++) {
      stream.write(blocks.blockAt(i).getType());
    }
    // Followed by sentinel (0xcd)
    stream.write(0xcd);
    // Followed by unknowns
    for (int i = 0; i < blocks.size(); i++) {
      stream.write(blocks.blockAt(i).getUnknown());
    }
  }

  /**
   * Writes the dimensions.
   */
  protected void writeDimensions(OutputStream stream)
      throws IOException, PSDLWriteException {
    Vertex3D dim = dimensions.getMin();
    CFloat.write(dim.x, stream);
    CFloat.write(dim.y, stream);
    CFloat.write(dim.z, stream);
    dim = dimensions.getMax();
    CFloat.write(dim.x, stream);
    CFloat.write(dim.y, stream);
    CFloat.write(dim.z, stream);
    dim = dimensions.getCenter();
    CFloat.write(dim.x, stream);
    CFloat.write(dim.y, stream);
    CFloat.write(dim.z, stream);
    CFloat.write(dimensions.getRadius(), stream);
  }

  /**
   * Writes the roads to the stream.
   */
  protected void writeRoads(OutputStream stream)
      throws IOException, PSDLWriteException {
    ULong.write(roads.size(), stream);
    for (int i = 0; i < roads.size(); i++) {
      Road r = roads.roadAt(i);
      r.getU0().write(stream);
      r.getU1().write(stream);
      // The lane counts take one byte each, so more than 255 lanes will not read back correctly.
      stream.write((byte)r.getNFLanes());
      stream.write((byte)r.getNBLanes());
      for (int j = 0; j < r.getNFLanes(); j++) {
        CFloat.write(r.getForwardLane(j), stream);
      }
      for (int j = 0; j < r.getNBLanes(); j++) {
        CFloat.write(r.getBackwardLane(j), stream);
      }
      r.getU2().write(stream);
      // Write start and end vertices, always four
      for (int j = 0; j < 4; j++) {
        r.getStartVertex(j).write(stream);
      }
      for (int j = 0; j < 4; j++) {
        r.getEndVertex(j).write(stream);
      }
      stream.write((byte)r.getNBlocks());
      for (int j = 0; j < r.getNBlocks(); j++) {
        // Block refs go back to one-based storage, the inverse of readRoads.
        UShort.write((char)(r.getBlockRef(j).getIndex() + 1), stream);
      }
      addWriteProgress();
    }
  }

  /**
   * Adds the value to bytesRead, and updates the progress window.
   */
  protected void addBytesRead(long value) {
    bytesRead += value;
    // Narrowed to int for the monitor, whose maximum was also set from an int.
    if (monitor != null) monitor.setProgress((int)bytesRead);
  }

  /**
   * Increments the write progress bar.
   */
  protected void addWriteProgress() {
    writeProgress++;
    if (monitor != null) monitor.setProgress(writeProgress);
  }

  /**
   * Outputs a message to the debug stream.
   */
  protected void debug(String message) {
    // Always printed to standard output, with no switch to turn it off.
    System.out.print(message);
  }

}
