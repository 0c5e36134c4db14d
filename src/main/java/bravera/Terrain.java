package bravera;

import java.awt.Font;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Link;
import javax.media.j3d.Locale;
import javax.media.j3d.Material;
import javax.media.j3d.OrientedShape3D;
import javax.media.j3d.PointArray;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.SharedGroup;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.media.j3d.VirtualUniverse;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3f;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import bravera.bai.Route;
import bravera.bai.RouteList;
import bravera.bai.RouteSelectionListener;
import bravera.pkg.PKG;

/**
 * The 3D scene that the terrain views look at: the city built from its lists, the extras the
 * options turn on, the selected blocks, vertices and routes drawn highlighted, and the water
 * preview of the random city wizard. No Java 3D object is made before it is needed, because Java
 * 3D needs a display.
 */
public class Terrain implements BlockSelectionListener, VertexSelectionListener,
                                RouteSelectionListener {
  /** The index is the mode, equal to PolygonAttributes.POLYGON_POINT, _LINE and _FILL. */
  public static String[] drawingNames = { "Points", "Lines", "Filled polygons" };
  public static String[] colouringNames = { "Textured", "By block type" };
  public static String[] lightingNames = { "Off", "On" };

  /** World units covered by one repeat of a texture on a triangle fan. */
  protected static final float TEXTURE_SIZE = 10f;
  protected static final Color3f WHITE = new Color3f(1f, 1f, 1f);
  protected static final Color3f BLACK = new Color3f(0f, 0f, 0f);
  protected static final Color3f HIGHLIGHT = new Color3f(1f, 1f, 0f);
  protected static final Color3f ROAD = new Color3f(0.6f, 0.6f, 0.6f);
  protected static final Color3f CROSSING = new Color3f(0.9f, 0.6f, 0.3f);
  protected static final Color3f SUB = new Color3f(0.5f, 0.3f, 0.2f);
  protected static final Color3f PLAIN = new Color3f(0.3f, 0.7f, 0.3f);
  protected static final Color3f PATH = new Color3f(1f, 0.3f, 1f);
  protected static final Color3f ROUTE = new Color3f(0.3f, 0.8f, 1f);
  protected static final Color3f WATER = new Color3f(0.2f, 0.4f, 1f);

  public TextureStore textureStore = new TextureStore();
  /** Null until setFont or setOptions gives one, or block indices are first drawn. */
  public Font3D font;

  protected int drawingMode = PolygonAttributes.POLYGON_FILL;
  protected int colouringMode = 0;
  protected int lightingMode = 0;
  protected boolean showBlockIndices = false;
  protected boolean renderBlockAttributes = true;
  protected boolean showBlockBound = false;
  protected boolean showBound = false;
  protected boolean showINST = false;
  protected boolean showPathset = false;
  protected boolean showBAI = false;

  /** Made with the first camera. */
  protected Locale locale;
  /** Holds the lights and the branch groups below, which are swapped whole. */
  protected BranchGroup root;
  /** The city's branch group: one group per block in list order, then the extras. */
  protected BranchGroup scene;
  protected BranchGroup highlight;
  protected BranchGroup level;
  protected BranchGroup edges;

  protected VertexList vertices;
  protected HeightList heights;
  protected TextureList textures;
  protected BlockList blocks;
  protected Object[] selectedBlocks = new Object[0];
  protected Object[] selectedVertices = new Object[0];
  protected Object[] selectedRoutes = new Object[0];
  /** The rendered model of each package name, or the exception that kept it from being read. */
  protected Hashtable models = new Hashtable();

  public void addCamera(Camera camera) {
    if (locale == null) {
      locale = new Locale(new VirtualUniverse());
      locale.addBranchGraph(root());
    }
    locale.addBranchGraph(camera.branch);
  }

  /**
   * Safe to call again for a camera already removed.
   */
  public void removeCamera(Camera camera) {
    if (camera.branch.isLive())
      locale.removeBranchGraph(camera.branch);
  }

  /**
   * A new city: the old selection, water preview and cached textures go, then renderPSDL builds
   * it.
   */
  public void createTerrain(VertexList vertices, HeightList heights, TextureList textures,
                            BlockList blocks, ProgressWindow monitor) {
    textureStore.flush();
    selectedBlocks = new Object[0];
    selectedVertices = new Object[0];
    level = replace(level, null);
    edges = replace(edges, null);
    renderPSDL(vertices, heights, textures, blocks, monitor);
  }

  /**
   * Keeps the lists for redraw and builds the scene from them. The monitor, which may be null,
   * counts the blocks; the caller opens and closes it.
   */
  public void renderPSDL(VertexList vertices, HeightList heights, TextureList textures,
                         BlockList blocks, ProgressWindow monitor) {
    this.vertices = vertices;
    this.heights = heights;
    this.textures = textures;
    this.blocks = blocks;
    build(monitor);
  }

  /**
   * Rebuilds the scene with the current settings.
   */
  public void redraw() {
    build(null);
  }

  protected void build(ProgressWindow monitor) {
    BranchGroup next = new BranchGroup();
    if (vertices != null && blocks != null) {
      if (monitor != null) {
        monitor.setNote("Building the terrain");
        monitor.setMinimum(0);
        monitor.setMaximum(blocks.size());
      }
      if (showBlockIndices && font == null)
        setFont("SansSerif", "12");
      for (int i = 0; i < blocks.size(); i++) {
        next.addChild(renderBlock(i, blocks.blockAt(i)));
        if (monitor != null)
          monitor.setProgress(i + 1);
      }
    }
    Dimensions dimensions = Config.getDimensions();
    if (showBound && dimensions != null)
      next.addChild(box(new Point3d(dimensions.getMin().toPoint3f()),
                        new Point3d(dimensions.getMax().toPoint3f()), WHITE));
    if (showINST)
      renderINST(next);
    if (showPathset && Config.getPathsetList() != null)
      renderPathsets(next);
    if (showBAI && Config.baiFile != null) {
      RouteList routes = Config.baiFile.getRoutes();
      for (int i = 0; i < routes.size(); i++)
        line(next, ((Route) routes.elementAt(i)).getCentralLine(), plain(ROUTE, 1));
    }
    scene = replace(scene, next);
    drawHighlight();
  }

  /**
   * The block's attributes as geometry, or its perimeter outline, with its index and bounds when
   * they are turned on.
   */
  protected Group renderBlock(int index, Block block) {
    Group group = new Group();
    Vector outline = outline(block);
    if (renderBlockAttributes)
      renderAttributes(group, block);
    else
      line(group, outline, plain(colour(block), 1));
    BoundingBox bounds = bounds(outline);
    if (bounds != null) {
      Point3d lower = new Point3d();
      Point3d upper = new Point3d();
      bounds.getLower(lower);
      bounds.getUpper(upper);
      if (showBlockBound)
        group.addChild(box(lower, upper, colour(block)));
      if (showBlockIndices) {
        // One text height above the block's top, so the ground does not cut it.
        Point3f centre = new Point3f((float) (lower.x + upper.x) / 2,
                                     (float) upper.y + font.getFont().getSize2D(),
                                     (float) (lower.z + upper.z) / 2);
        Text3D text = new Text3D(font, Integer.toString(index), centre, Text3D.ALIGN_CENTER,
                                 Text3D.PATH_RIGHT);
        group.addChild(new OrientedShape3D(text, plain(WHITE, 1),
                                           OrientedShape3D.ROTATE_ABOUT_POINT, centre));
      }
    }
    return group;
  }

  /**
   * One shape per geometry attribute, textured by the texture attribute before it.
   */
  protected void renderAttributes(Group group, Block block) {
    TextureAttribute texture = null;
    BlockAttributeList attributes = block.getAttributes();
    for (int i = 0; i < attributes.size(); i++) {
      BlockAttribute attribute = attributes.attributeAt(i);
      Shape3D shape = null;
      if (attribute instanceof TextureAttribute)
        texture = (TextureAttribute) attribute;
      else if (attribute instanceof Attribute0000)
        shape = strips((VertexListAttribute) attribute, 4);
      else if (attribute instanceof Attribute0008 || attribute instanceof Attribute0010)
        shape = strips((VertexListAttribute) attribute, 2);
      else if (attribute instanceof Attribute0028 || attribute instanceof Attribute0030)
        shape = fan((VertexListAttribute) attribute, null);
      else if (attribute instanceof Attribute0060)
        shape = fan((VertexListAttribute) attribute,
                    heights.getHeight(((Attribute0060) attribute).height));
      else if (attribute instanceof Attribute005e)
        shape = new Shape_Facade((Attribute005e) attribute,
                                 texture != null ? texture : new TextureAttribute());
      else if (attribute instanceof Attribute001c)
        shape = new Shape_Facade((Attribute001c) attribute,
                                 texture != null ? texture : new TextureAttribute());
      if (shape != null) {
        // Shape_Facade makes no normals, so it is never lit.
        shape.setAppearance(appearance(block, texture, !(shape instanceof Shape_Facade)));
        group.addChild(shape);
      }
    }
  }

  /**
   * Cross sections of the given number of vertices make one triangle strip between each pair of
   * neighbouring columns, e.g. three for a road (sidewalk, road, sidewalk). Null with fewer than
   * two sections.
   */
  protected Shape3D strips(VertexListAttribute attribute, int columns) {
    int sections = attribute.vertexrefs.size() / columns;
    if (sections < 2)
      return null;
    int[] counts = new int[columns - 1];
    Point3f[] coordinates = new Point3f[counts.length * sections * 2];
    TexCoord2f[] texCoords = new TexCoord2f[coordinates.length];
    int n = 0;
    for (int strip = 0; strip < counts.length; strip++) {
      counts[strip] = sections * 2;
      for (int section = 0; section < sections; section++) {
        for (int side = 0; side < 2; side++) {
          coordinates[n] = point(attribute, section * columns + strip + side);
          texCoords[n++] = new TexCoord2f(side, section);
        }
      }
    }
    return shape(GeometryInfo.TRIANGLE_STRIP_ARRAY, coordinates, texCoords, counts);
  }

  /**
   * A triangle fan, all at the roof height when one is given. Null with fewer than three vertices.
   */
  protected Shape3D fan(VertexListAttribute attribute, Height roof) {
    int size = attribute.vertexrefs.size();
    if (size < 3)
      return null;
    Point3f[] coordinates = new Point3f[size];
    TexCoord2f[] texCoords = new TexCoord2f[size];
    for (int i = 0; i < size; i++) {
      coordinates[i] = point(attribute, i);
      if (roof != null)
        coordinates[i].y = roof.h;
      texCoords[i] = new TexCoord2f(coordinates[i].x / TEXTURE_SIZE,
                                    coordinates[i].z / TEXTURE_SIZE);
    }
    return shape(GeometryInfo.TRIANGLE_FAN_ARRAY, coordinates, texCoords, new int[] { size });
  }

  protected Point3f point(VertexListAttribute attribute, int i) {
    return vertices.getVertex(attribute.vertexrefs.referenceAt(i)).toPoint3f();
  }

  /**
   * Normals are made only when lighting is on.
   */
  protected Shape3D shape(int primitive, Point3f[] coordinates, TexCoord2f[] texCoords,
                          int[] counts) {
    GeometryInfo info = new GeometryInfo(primitive);
    info.setCoordinates(coordinates);
    info.setTextureCoordinateParams(1, 2);
    info.setTextureCoordinates(0, texCoords);
    info.setStripCounts(counts);
    if (lightingMode == 1)
      new NormalGenerator().generateNormals(info);
    return new Shape3D(info.getGeometryArray());
  }

  /**
   * Drawing mode, block colour, a material when lit, and in textured mode the texture of the
   * given texture attribute.
   */
  protected Appearance appearance(Block block, TextureAttribute texture, boolean lit) {
    Color3f colour = colour(block);
    Appearance appearance = new Appearance();
    appearance.setPolygonAttributes(new PolygonAttributes(drawingMode,
        PolygonAttributes.CULL_NONE, 0, true));
    appearance.setColoringAttributes(new ColoringAttributes(colour,
        ColoringAttributes.SHADE_GOURAUD));
    if (lit && lightingMode == 1)
      appearance.setMaterial(new Material(colour, BLACK, colour, BLACK, 1f));
    if (colouringMode == 0 && texture != null && texture.ref != null
        && texture.ref.getIndex() < textures.size())
      appearance.setTexture(textureStore.getTexture(texture.ref));
    return appearance;
  }

  /**
   * White in textured mode, else by the block's type.
   */
  protected Color3f colour(Block block) {
    if (colouringMode == 0)
      return WHITE;
    if (block.isType(Block.TYPE_CROSSING))
      return CROSSING;
    if (block.isType(Block.TYPE_ROAD))
      return ROAD;
    if (block.isType(Block.TYPE_SUB))
      return SUB;
    return PLAIN;
  }

  /**
   * An unlit colour for lines and points of the given width.
   */
  protected static Appearance plain(Color3f colour, float width) {
    Appearance appearance = new Appearance();
    appearance.setColoringAttributes(new ColoringAttributes(colour,
        ColoringAttributes.SHADE_FLAT));
    appearance.setLineAttributes(new LineAttributes(width, LineAttributes.PATTERN_SOLID, false));
    appearance.setPointAttributes(new PointAttributes(width, false));
    return appearance;
  }

  /**
   * The perimeter's vertices, closed by the first one again.
   */
  protected Vector outline(Block block) {
    Vector points = new Vector();
    PerimeterList perimeter = block.getPerimeter();
    for (int i = 0; i < perimeter.size(); i++)
      points.add(vertices.getVertex(perimeter.perimeterAt(i)));
    if (points.size() > 0)
      points.add(points.elementAt(0));
    return points;
  }

  /**
   * Null for no points.
   */
  protected static BoundingBox bounds(Vector points) {
    BoundingBox bounds = null;
    for (int i = 0; i < points.size(); i++) {
      Point3d p = new Point3d(((Vertex3D) points.elementAt(i)).toPoint3f());
      if (bounds == null)
        bounds = new BoundingBox(p, p);
      else
        bounds.combine(p);
    }
    return bounds;
  }

  /**
   * Sets the geometry's coordinates from Vertex3D points, as many as it holds.
   */
  protected static GeometryArray fill(GeometryArray geometry, Vector points) {
    for (int i = 0; i < geometry.getVertexCount(); i++)
      geometry.setCoordinate(i, ((Vertex3D) points.elementAt(i)).toPoint3f());
    return geometry;
  }

  /**
   * Adds a line through the Vertex3D points, if there are two at least.
   */
  protected static void line(Group group, Vector points, Appearance appearance) {
    int n = points.size();
    if (n >= 2)
      group.addChild(new Shape3D(fill(new LineStripArray(n, GeometryArray.COORDINATES,
                                                         new int[] { n }), points), appearance));
  }

  /**
   * The twelve edges of the box between two corners.
   */
  protected static Shape3D box(Point3d lower, Point3d upper, Color3f colour) {
    LineArray lines = new LineArray(24, GeometryArray.COORDINATES);
    int n = 0;
    // Corner i takes upper for x, y and z where bits 1, 2 and 4 of i are set.
    for (int i = 0; i < 8; i++) {
      for (int axis = 1; axis < 8; axis <<= 1) {
        if ((i & axis) == 0) {
          lines.setCoordinate(n++, corner(i, lower, upper));
          lines.setCoordinate(n++, corner(i | axis, lower, upper));
        }
      }
    }
    return new Shape3D(lines, plain(colour, 1));
  }

  protected static Point3d corner(int i, Point3d lower, Point3d upper) {
    return new Point3d((i & 1) != 0 ? upper.x : lower.x,
                       (i & 2) != 0 ? upper.y : lower.y,
                       (i & 4) != 0 ? upper.z : lower.z);
  }

  /**
   * A model for each component of the current INST file, placed by the component.
   */
  protected void renderINST(Group group) {
    INSTList components = Config.instFile.getComponents();
    for (int i = 0; i < components.size(); i++) {
      INSTComponent component = components.componentAt(i);
      SharedGroup model = model(component.getPKGName());
      if (model != null) {
        TransformGroup place = new TransformGroup(placement(component));
        place.addChild(new Link(model));
        group.addChild(place);
      }
    }
  }

  /**
   * The package read from Config.geometryPath and rendered at the high level of detail with paint
   * job 0, once per name. A package that cannot be read is reported once and gives null.
   */
  protected SharedGroup model(String name) {
    Object model = models.get(name);
    if (model == null) {
      try {
        model = new PKG(name, Config.geometryPath).render(PKG.LOD_H, 0, textureStore,
                                                          Config.texturePath);
      } catch (Exception e) {
        System.err.println("INST: package " + name + " skipped: " + e);
        model = e;
      }
      models.put(name, model);
    }
    return model instanceof SharedGroup ? (SharedGroup) model : null;
  }

  /**
   * Model to world for a component. A simple component turns and scales the model's x and z axes
   * to (deltaX, 0, -deltaZ) and (deltaZ, 0, deltaX), which is a turn by its angle about y scaled
   * by its scale, and keeps y. A coordinate-system component maps the axes to its three axes.
   * Both move the model's origin to the component's origin.
   */
  static Transform3D placement(INSTComponent component) {
    Matrix4f m = new Matrix4f();
    Vertex3D origo;
    if (component instanceof INSTSimpleComponent) {
      INSTSimpleComponent simple = (INSTSimpleComponent) component;
      float dx = simple.getDeltaX();
      float dz = simple.getDeltaZ();
      m.setColumn(0, dx, 0, -dz, 0);
      m.setColumn(1, 0, 1, 0, 0);
      m.setColumn(2, dz, 0, dx, 0);
      origo = simple.getOrigo();
    } else {
      INSTCoordinateSystemComponent system = (INSTCoordinateSystemComponent) component;
      Vertex3D x = system.getXAxis();
      Vertex3D y = system.getYAxis();
      Vertex3D z = system.getZAxis();
      m.setColumn(0, x.x, x.y, x.z, 0);
      m.setColumn(1, y.x, y.y, y.z, 0);
      m.setColumn(2, z.x, z.y, z.z, 0);
      origo = system.getOrigo();
    }
    m.setColumn(3, origo.x, origo.y, origo.z, 1);
    return new Transform3D(m);
  }

  /**
   * Each path as points, lines or a line strip by its type.
   */
  protected void renderPathsets(Group group) {
    PathsetList pathsets = Config.getPathsetList();
    for (int i = 0; i < pathsets.size(); i++) {
      PathList paths = ((Pathset) pathsets.elementAt(i)).getPaths();
      for (int j = 0; j < paths.size(); j++) {
        Path path = (Path) paths.elementAt(j);
        Vector points = new Vector();
        for (int k = 0; k < path.getPoints().size(); k++)
          points.add(((PathPoint) path.getPoints().elementAt(k)).getPoint());
        int n = points.size();
        GeometryArray geometry = null;
        if (path.getType() == Path.TYPE_POINTS && n > 0)
          geometry = new PointArray(n, GeometryArray.COORDINATES);
        else if (path.getType() == Path.TYPE_LINES && n >= 2)
          geometry = new LineArray(n - n % 2, GeometryArray.COORDINATES);
        else if (path.getType() == Path.TYPE_LINESTRIP && n >= 2)
          geometry = new LineStripArray(n, GeometryArray.COORDINATES, new int[] { n });
        if (geometry != null)
          group.addChild(new Shape3D(fill(geometry, points), plain(PATH, 3)));
      }
    }
  }

  protected void drawHighlight() {
    BranchGroup next = new BranchGroup();
    Appearance appearance = plain(HIGHLIGHT, 3);
    for (int i = 0; vertices != null && i < selectedBlocks.length; i++)
      line(next, outline((Block) selectedBlocks[i]), appearance);
    for (int i = 0; i < selectedRoutes.length; i++)
      line(next, ((Route) selectedRoutes[i]).getCentralLine(), appearance);
    int n = selectedVertices.length;
    if (n > 0)
      next.addChild(new Shape3D(fill(new PointArray(n, GeometryArray.COORDINATES),
                                     new Vector(Arrays.asList(selectedVertices))),
                                plain(HIGHLIGHT, 6)));
    highlight = replace(highlight, next);
  }

  public void blocksSelected(Object[] selected) {
    selectedBlocks = selected;
    drawHighlight();
  }

  public void verticesSelected(Object[] selected) {
    selectedVertices = selected;
    drawHighlight();
  }

  public void routesSelected(Object[] selected) {
    selectedRoutes = selected;
    drawHighlight();
  }

  /**
   * A half transparent plane at the height over the vertices' extent in x and z.
   */
  public void renderLevel(VertexList vertices, float height) {
    BranchGroup next = new BranchGroup();
    BoundingBox bounds = bounds(vertices);
    if (bounds != null) {
      Point3d lower = new Point3d();
      Point3d upper = new Point3d();
      bounds.getLower(lower);
      bounds.getUpper(upper);
      QuadArray quad = new QuadArray(4, GeometryArray.COORDINATES);
      quad.setCoordinate(0, new Point3d(lower.x, height, lower.z));
      quad.setCoordinate(1, new Point3d(upper.x, height, lower.z));
      quad.setCoordinate(2, new Point3d(upper.x, height, upper.z));
      quad.setCoordinate(3, new Point3d(lower.x, height, upper.z));
      Appearance appearance = plain(WATER, 1);
      appearance.setPolygonAttributes(new PolygonAttributes(PolygonAttributes.POLYGON_FILL,
          PolygonAttributes.CULL_NONE, 0));
      appearance.setTransparencyAttributes(new TransparencyAttributes(
          TransparencyAttributes.BLENDED, 0.5f));
      next.addChild(new Shape3D(quad, appearance));
    }
    level = replace(level, next);
  }

  /**
   * Shows the lines, with their own colours, in place of those shown before.
   */
  public void renderEdges(LineArray lines) {
    BranchGroup next = new BranchGroup();
    next.addChild(new Shape3D(lines));
    edges = replace(edges, next);
  }

  /**
   * Detaches old and attaches next (either may be null); returns next.
   */
  protected BranchGroup replace(BranchGroup old, BranchGroup next) {
    if (old != null)
      old.detach();
    if (next != null) {
      next.setCapability(BranchGroup.ALLOW_DETACH);
      root().addChild(next);
    }
    return next;
  }

  protected BranchGroup root() {
    if (root == null) {
      root = new BranchGroup();
      root.setCapability(Group.ALLOW_CHILDREN_EXTEND);
      root.setCapability(Group.ALLOW_CHILDREN_WRITE);
      BoundingSphere everywhere = new BoundingSphere(new Point3d(), 1e7);
      AmbientLight ambient = new AmbientLight(new Color3f(0.4f, 0.4f, 0.4f));
      ambient.setInfluencingBounds(everywhere);
      root.addChild(ambient);
      DirectionalLight sun = new DirectionalLight(new Color3f(0.8f, 0.8f, 0.8f),
                                                  new Vector3f(-1f, -2f, -1f));
      sun.setInfluencingBounds(everywhere);
      root.addChild(sun);
    }
    return root;
  }

  public int getDrawingMode() { return drawingMode; }
  public void setDrawingMode(int mode) { drawingMode = mode; }
  public int getColouringMode() { return colouringMode; }
  public void setColouringMode(int mode) { colouringMode = mode; }
  public int getLightingMode() { return lightingMode; }
  public void setLightingMode(int mode) { lightingMode = mode; }
  public boolean getShowBlockIndices() { return showBlockIndices; }
  public void setShowBlockIndices(boolean b) { showBlockIndices = b; }
  public boolean getRenderBlockAttributes() { return renderBlockAttributes; }
  public void setRenderBlockAttributes(boolean b) { renderBlockAttributes = b; }
  public boolean getShowBlockBound() { return showBlockBound; }
  public void setShowBlockBound(boolean b) { showBlockBound = b; }
  public boolean getShowBound() { return showBound; }
  public void setShowBound(boolean b) { showBound = b; }
  public boolean getShowINST() { return showINST; }
  public void setShowINST(boolean b) { showINST = b; }
  public boolean getShowPathset() { return showPathset; }
  public void setShowPathset(boolean b) { showPathset = b; }
  public boolean getShowBAI() { return showBAI; }
  public void setShowBAI(boolean b) { showBAI = b; }

  /**
   * A size that is not a number keeps the current size (12 at first).
   */
  public void setFont(String family, String size) {
    float points = (font != null) ? font.getFont().getSize2D() : 12f;
    try {
      points = Float.parseFloat(size);
    } catch (NumberFormatException e) {
    }
    font = new Font3D(new Font(family, Font.PLAIN, 1).deriveFont(points), new FontExtrusion());
  }

  /**
   * An absent attribute keeps the current setting. The scene is not rebuilt.
   */
  public void setOptions(Element element) {
    drawingMode = option(element, "DRAWING_MODE", drawingMode);
    colouringMode = option(element, "COLOURING_MODE", colouringMode);
    lightingMode = option(element, "LIGHTING_MODE", lightingMode);
    showBlockIndices = option(element, "SHOW_BLOCK_INDICES", showBlockIndices);
    renderBlockAttributes = option(element, "RENDER_BLOCK_ATTRIBUTES", renderBlockAttributes);
    showBlockBound = option(element, "SHOW_BLOCK_BOUND", showBlockBound);
    showBound = option(element, "SHOW_BOUND", showBound);
    showINST = option(element, "SHOW_INST", showINST);
    showPathset = option(element, "SHOW_PATHSET", showPathset);
    showBAI = option(element, "SHOW_BAI", showBAI);
    String family = element.getAttribute("FONT_FAMILY");
    if (family.length() != 0)
      setFont(family, element.getAttribute("FONT_SIZE"));
  }

  protected static int option(Element element, String name, int value) {
    String s = element.getAttribute(name);
    return (s.length() != 0) ? Integer.parseInt(s) : value;
  }

  protected static boolean option(Element element, String name, boolean value) {
    String s = element.getAttribute(name);
    return (s.length() != 0) ? "true".equals(s) : value;
  }

  public Element getOptions(Document doc) {
    Element element = doc.createElement("TERRAIN");
    element.setAttribute("DRAWING_MODE", "" + drawingMode);
    element.setAttribute("COLOURING_MODE", "" + colouringMode);
    element.setAttribute("LIGHTING_MODE", "" + lightingMode);
    element.setAttribute("SHOW_BLOCK_INDICES", "" + showBlockIndices);
    element.setAttribute("RENDER_BLOCK_ATTRIBUTES", "" + renderBlockAttributes);
    element.setAttribute("SHOW_BLOCK_BOUND", "" + showBlockBound);
    element.setAttribute("SHOW_BOUND", "" + showBound);
    element.setAttribute("SHOW_INST", "" + showINST);
    element.setAttribute("SHOW_PATHSET", "" + showPathset);
    element.setAttribute("SHOW_BAI", "" + showBAI);
    if (font != null) {
      element.setAttribute("FONT_FAMILY", font.getFont().getFamily());
      element.setAttribute("FONT_SIZE", "" + font.getFont().getSize2D());
    }
    return element;
  }
}
