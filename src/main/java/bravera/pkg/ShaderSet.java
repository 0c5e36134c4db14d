package bravera.pkg;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.Texture2D;
import javax.media.j3d.TextureAttributes;
import javax.vecmath.Color3f;

import bravera.TextureStore;
import bravera.ULong;

/**
 * The "shaders" entry of a PKG file: shadersPerJob shaders for each paint job, paint job by paint
 * job.
 */
public class ShaderSet {
    public final static int TYPE_BYTE_COLOURS = 0x80;

    public int paintJobs;
    public int shadersPerJob;
    public Shader[] shaders;

    /**
     * length is the PKG3 payload length, 0 for PKG2. With a length the whole payload is consumed,
     * even bytes after the last shader.
     */
    public ShaderSet(InputStream stream, long length)
	throws IOException {
	if (length != 0) {
	    byte[] payload = new byte[(int)length];
	    new DataInputStream(stream).readFully(payload);
	    stream = new ByteArrayInputStream(payload);
	}

	long type = ULong.parseULong(stream);
	shadersPerJob = (int)ULong.parseULong(stream);
	paintJobs = (int)(type & 0x7F);
	boolean byteColours = (type & TYPE_BYTE_COLOURS) != 0;

	shaders = new Shader[paintJobs * shadersPerJob];
	for (int i = 0; i < shaders.length; i ++)
	    shaders[i] = new Shader(stream, byteColours);
    }

    public int nPaintJobs() { return paintJobs; }

    public Shader getShader(int shaderOffset, int paintJob) {
	return shaders[paintJob * shadersPerJob + shaderOffset];
    }

    /**
     * A new Appearance with the shader's colours as material. A textured shader's texture comes
     * from textureStore, looked up in searchPath, and is lit by the material.
     */
    public Appearance getAppearance(int shaderOffset, int paintJob,
				    TextureStore textureStore,
				    Vector searchPath) {
	Shader shader = getShader(shaderOffset, paintJob);
	Appearance appearance = new Appearance();

	Material material = new Material
	    (new Color3f(shader.ambient.x, shader.ambient.y, shader.ambient.z),
	     new Color3f(shader.emissive.x, shader.emissive.y, shader.emissive.z),
	     new Color3f(shader.diffuse.x, shader.diffuse.y, shader.diffuse.z),
	     new Color3f(shader.specular.x, shader.specular.y, shader.specular.z),
	     shader.shininess);
	appearance.setMaterial(material);

	if (shader.isTextured()) {
	    Texture2D texture = textureStore.getTexture(shader.textureName,
							searchPath);
	    if (texture != null) {
		appearance.setTexture(texture);
		TextureAttributes attributes = new TextureAttributes();
		attributes.setTextureMode(TextureAttributes.MODULATE);
		appearance.setTextureAttributes(attributes);
	    }
	}

	return appearance;
    }
}
