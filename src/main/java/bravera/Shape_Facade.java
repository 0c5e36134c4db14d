/*
 * Builds one textured, upright quad between two base vertices as a Java 3D shape. Each constructor
 * calls initialize first, which stores the attribute so getPoint can resolve vertex references
 * through Config's shared vertex list. The constructor then builds four corners and passes them to
 * a createFacade overload. That overload fills a single triangle strip and attaches an appearance
 * built from the base texture. The Attribute005e path sets explicit bottom and top heights and
 * takes both texture repeats as given. The Attribute001c path keeps the vertices' own heights for
 * the base and works out the vertical tiling from the quad's shape.
 */
package bravera;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;

public class Shape_Facade extends Shape3D{
	/**
	 * Source of the vertex references; getPoint reads it, so initialize must set it before any
	 * corner is fetched.
	 */
	VertexListAttribute attribute;
	TextureAttribute textureAttribute;
 	/**
 	 * Copied from textureAttribute in initialize; each createFacade overload passes it to
 	 * getAppearance.
 	 */
 	TextureMapRef baseTexture;

	public Shape_Facade(Attribute005e facade, TextureAttribute textureAttribute){
		initialize(facade, textureAttribute);
		// Corners in strip order: 0 and 1 are the two base vertices, 2 sits above 0 and 3 sits
		// above 1.
		Point3f[] points = new Point3f[4];
		points[0] = getPoint(0);
		points[1] = getPoint(1);
		// These are copies rather than shared references, so raising the top corners does not move
		// the base ones.
		points[2] = new Point3f(points[0]);
		points[3] = new Point3f(points[1]);
		float bottom = getHeight(facade.bottom);
		float top = getHeight(facade.top);
		// Both base corners are set to one bottom height here, unlike the other constructor.
		points[0].y = bottom;
		points[1].y = bottom;
		points[2].y = top;
		points[3].y = top;
		createFacade(bottom, top, points, facade.xRepeat, facade.yRepeat);
	}

	public Shape_Facade(Attribute001c facade, TextureAttribute textureAttribute){
		initialize(facade, textureAttribute);
		Point3f[] points = new Point3f[4];
		points[0] = getPoint(0);
		points[1] = getPoint(1);
		points[2] = new Point3f(points[0]);
		points[3] = new Point3f(points[1]);
		// The base keeps each vertex's own y, so on uneven ground the bottom edge follows the
		// vertices while the top edge stays flat at top.
		float bottom = points[0].y;
		float top = getHeight(facade.top);
		points[2].y = top;
		points[3].y = top;
		// Only a horizontal repeat is passed; the four-argument createFacade works out the
		// vertical repeat from the quad's proportions.
		createFacade(bottom, top, points, getHeight(facade.textureScale));
	}

	/**
	 * Must run before getPoint, which reads attribute. textureAttribute must not be null, because
	 * its ref is read at once. Java 3D capabilities have to be set before a node is live or
	 * compiled, so they are set here during construction.
	 */
	protected void initialize(VertexListAttribute facade, TextureAttribute textureAttribute){
		this.attribute = facade;
		this.textureAttribute = textureAttribute;
		baseTexture = this.textureAttribute.ref;
		setCapability(Shape3D.ALLOW_APPEARANCE_OVERRIDE_READ);
		setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		setCapability(Shape3D.ALLOW_COLLISION_BOUNDS_READ);
		setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	}

	protected void createFacade(float bottom, float top, Point3f[] points, float xRepeat, float yRepeat){
		int[] stripVertexCounts = new int[1];
		stripVertexCounts[0] = 4; // one quad
		// One strip of four vertices gives two triangles that share the edge from vertex 1 to
		// vertex 2. Because getAppearance culls back faces, the order of vertices 0 and 1 decides
		// which side of the wall is visible.
		TriangleStripArray strip = new TriangleStripArray(4, GeometryArray.COORDINATES|GeometryArray.TEXTURE_COORDINATE_2, stripVertexCounts);
		strip.setCapability(GeometryArray.ALLOW_COLOR_READ);
		strip.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		strip.setCapability(GeometryArray.ALLOW_COUNT_READ);
		strip.setCapability(GeometryArray.ALLOW_FORMAT_READ);
		strip.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		strip.setCapability(GeometryArray.ALLOW_REF_DATA_READ);
		strip.setCapability(GeometryArray.ALLOW_TEXCOORD_READ);
		TexCoord2f[] tCoords = new TexCoord2f[4];
		// u runs from 0 at vertex 0 to xRepeat at vertex 1, and v runs from 0 at the base to
		// yRepeat at the top.
		tCoords[0] = new TexCoord2f(0.0f,0.0f);
		tCoords[1] = new TexCoord2f(xRepeat, 0.0f);
		tCoords[2] = new TexCoord2f(0.0f, yRepeat);
		tCoords[3] = new TexCoord2f(xRepeat, yRepeat);

		strip.setCoordinate(0, points[0]);
		strip.setTextureCoordinate(0, 0, tCoords[0]);
		strip.setCoordinate(1, points[1]);
		strip.setTextureCoordinate(0, 1, tCoords[1]);
		strip.setCoordinate(2, points[2]);
		strip.setTextureCoordinate(0, 2, tCoords[2]);
		strip.setCoordinate(3, points[3]);
		strip.setTextureCoordinate(0, 3, tCoords[3]);
		setGeometry(strip);
		setAppearance(getAppearance(baseTexture));
	}

	protected void createFacade(float bottom, float top, Point3f[] points, float xRepeat){
		int[] stripVertexCounts = new int[1];
		stripVertexCounts[0] = 4; // one quad
		TriangleStripArray strip = new TriangleStripArray(4, GeometryArray.COORDINATES|GeometryArray.TEXTURE_COORDINATE_2, stripVertexCounts);
		strip.setCapability(GeometryArray.ALLOW_COLOR_READ);
		strip.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		strip.setCapability(GeometryArray.ALLOW_COUNT_READ);
		strip.setCapability(GeometryArray.ALLOW_FORMAT_READ);
		strip.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		strip.setCapability(GeometryArray.ALLOW_REF_DATA_READ);
		strip.setCapability(GeometryArray.ALLOW_TEXCOORD_READ);
		TexCoord2f[] tCoords = new TexCoord2f[4];
		// The base length is measured between the two base corners, and the height along the edge
		// from vertex 1 up to vertex 3.
		float width = points[0].distance(points[1]);
		float depth = points[0].distance(points[2]);
		float height = points[1].distance(points[3]);
		float xSize = width * xRepeat;
		// Rounds the tiles across to a whole number, with halves rounding up: width 4 with xRepeat
		// 0.5 gives 2.0, then 2; width 3 with xRepeat 0.9 gives 2.7, then 3.
		xSize = (int)(xSize+0.5);

		// vertical repeat keeps the texture's aspect ratio, rounded to whole tiles
		tCoords[0] = new TexCoord2f(0.0f,0.0f);
		tCoords[1] = new TexCoord2f(xSize, 0.0f);
		// Example: width 4, height 6 and xSize 2 give 6 / 4 * 2 = 3, and 3.5 truncates to 3 tiles
		// up.
		tCoords[2] = new TexCoord2f(0.0f, (int)(height/width*xSize+0.5));
		tCoords[3] = new TexCoord2f(xSize, (int)(height/width*xSize+0.5));

		strip.setCoordinate(0, points[0]);
		strip.setTextureCoordinate(0, 0, tCoords[0]);
		strip.setCoordinate(1, points[1]);
		strip.setTextureCoordinate(0, 1, tCoords[1]);
		strip.setCoordinate(2, points[2]);
		strip.setTextureCoordinate(0, 2, tCoords[2]);
		strip.setCoordinate(3, points[3]);
		strip.setTextureCoordinate(0, 3, tCoords[3]);
		setGeometry(strip);
		setAppearance(getAppearance(baseTexture));
	}

	/**
	 * index is a position in the attribute's vertex reference list; the reference it holds is
	 * looked up in the vertex list held by Config.
	 */
	protected Point3f getPoint(int index){
		VertexRef vr = attribute.vertexrefs.referenceAt(index);
		return Config.getVertexList().getVertex(vr).toPoint3f();
	}

	/**
	 * A height reference is an index into Config's shared height list, not a raw value.
	 */
	protected float getHeight(HeightRef hr){
		return Config.getHeightList().heightAt(hr.getIndex()).getHeight();
	}

	/**
	 * Builds a fresh Appearance on each call, so no two facades share attribute objects.
	 */
	protected Appearance getAppearance(TextureMapRef textureMapRef){
		Appearance appear = new Appearance();
		appear.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
		appear.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_READ);
		appear.setCapability(Appearance.ALLOW_MATERIAL_READ);
		appear.setCapability(Appearance.ALLOW_POINT_ATTRIBUTES_READ);
		appear.setCapability(Appearance.ALLOW_POLYGON_ATTRIBUTES_READ);
		appear.setCapability(Appearance.ALLOW_RENDERING_ATTRIBUTES_READ);
		appear.setCapability(Appearance.ALLOW_TEXGEN_READ);
		appear.setCapability(Appearance.ALLOW_TEXTURE_ATTRIBUTES_READ);
		appear.setCapability(Appearance.ALLOW_TEXTURE_READ);
		appear.setCapability(Appearance.ALLOW_TEXTURE_UNIT_STATE_READ);
		appear.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);

		PolygonAttributes polyAttr = new PolygonAttributes();
		polyAttr.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		polyAttr.setCullFace(PolygonAttributes.CULL_BACK);
		appear.setPolygonAttributes(polyAttr);

		Material material = new Material();
		material.setCapability(Material.ALLOW_COMPONENT_READ);
		material.setDiffuseColor(new Color3f(1.0f,1.0f,1.0f));
		material.setAmbientColor(new Color3f(1.0f,1.0f,1.0f));
		appear.setMaterial(material);
		ColoringAttributes coloringAttr = new ColoringAttributes();
		coloringAttr.setColor(new Color3f(1.0f,1.0f,1.0f));
		appear.setColoringAttributes(coloringAttr);

		// A null reference or an index of 65535 leaves the appearance without a texture.
		if (textureMapRef != null && textureMapRef.getIndex() != 65535){
			appear.setTexture(Config.getTerrain().textureStore.getTexture(textureMapRef));
		}

		return appear;
	}
}
