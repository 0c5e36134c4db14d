/*
 * Reads a texture file laid out as a small header, an optional palette and pixel data, and turns
 * it into an AWT Image. loadImage first reads the header into the fields. From type it then
 * decides whether pixels are 8-bit or 4-bit palette indices or direct RGB or RGBA. It reads any
 * palette into cModel and then reads the full-size image. An unknown type yields getUnknown's
 * image instead. The fields carry state between these steps, so each load on one instance
 * overwrites them.
 */
package bravera;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.JLabel;

public class TEX extends TextureLoader{
	/**
	 * Codes compared against the header's type field in loadImage's switch.
	 */
	public static final int P8 = 1;
	public static final int PA8 = 14;
	public static final int P4_MC = 15;
	public static final int PA4_MC = 16;
	public static final int RGB888 = 17;
	public static final int RGBA8888 = 18;

	protected int width;
	protected int height;
	protected int type;
	protected int mips;
	protected int unknown;
	protected int bits;

	/**
	 * Built by readPalette and used by readIndexedImage, so a palette must be read before indexed
	 * pixels.
	 */
	protected ColorModel cModel;

	public String getExtension(){
		return "tex";
	}

	public Image loadImage(String fileName){
		Image img = null;
		FileInputStream f = null;
		try{
			f = new FileInputStream(fileName);
			readHeader(f);
			boolean indexed = false;
			int pixSize = 0;
			boolean alpha = false;
			boolean doIt = true;
			switch( type ) {
			case P8: {
				// P8 and PA8 take the same path: a 256-entry palette of four bytes per entry, then
				// one byte per pixel.
				readPalette( true /* has alpha */, 256, f );
				indexed = true;
				pixSize = 8;
				doIt = true;
				alpha = true;
			} break;
			case PA8: {
				readPalette( true /* has alpha */, 256, f );
				indexed = true;
				pixSize = 8;
				doIt = true;
				alpha = true;
			} break;
			case P4_MC: {
				readPalette( true /* has alpha */, 16, f );
				indexed = true;
				pixSize = 4;
				doIt = true;
				alpha = true;
				// The header sizes are halved before reading. A 64 by 64 header gives width 32 and
				// height 32, so readIndexedImage reads 32 bytes per row and unpacks 64 pixels
				// across 32 rows.
				width /= 2;
				height /= 2;
			} break;
			case PA4_MC: {
				readPalette( true /* has alpha */, 16, f );
				indexed = true;
				pixSize = 4;
				doIt = true;
				alpha = true;
				width /= 2;
				height /= 2;
			} break;
			case RGB888: {
				indexed = false;
				doIt = true;
				alpha = false;
			} break;
			case RGBA8888: {
				indexed = false;
				doIt = true;
				alpha = true;
			} break;
			default: {
				doIt = false;
				// No pixel data is read for an unknown type.
				img = getUnknown();
			} break;
			}
			if( doIt ) {
				// Mip level 1 reads the full-size image; a larger level would divide both width
				// and height by it.
				img = readImage( 1, indexed, pixSize, alpha, f );
			}
		} catch (IOException e){
			System.err.println("Couldn't read file. ("+fileName+")");
		} finally {
			try { if( f != null ) f.close(); } catch (IOException e) {}
		}
		return img;
	}

	/**
	 * Reads five unsigned 16-bit fields and then one 32-bit field from the start of the stream.
	 * loadImage relies on the stream sitting just past them afterwards.
	 */
	protected void readHeader(FileInputStream f ) throws IOException {
		width = UShort.parseUShort(f).getCharValue();
		height = UShort.parseUShort(f).getCharValue();
		type = UShort.parseUShort(f).getCharValue();
		mips = UShort.parseUShort(f).getCharValue();
		unknown = UShort.parseUShort(f).getCharValue();
		bits = (int)ULong.parseULong(f);
	}

	/**
	 * Each entry is stored blue, green, red and then alpha when hasAlpha is set, and is split into
	 * per-channel arrays. The 8-bit index size fits both 16 and 256 colours, because
	 * readIndexedImage stores one index per byte.
	 */
	protected void readPalette( boolean hasAlpha, int colours, FileInputStream f ) throws IOException {
		int pSize = hasAlpha ? 4 : 3;
		byte[] fullPal = new byte[ pSize * colours ];
		f.read(fullPal, 0, pSize * colours );
		byte[] reds = new byte[colours];
		byte[] greens = new byte[colours];
		byte[] blues = new byte[colours];
		byte[] alphas = new byte[colours];
		for( int F = 0, T= 0; F < pSize * colours; F+= pSize, T++ ) {
			blues[T] = fullPal[F];
			greens[T] = fullPal[F+1];
			reds[T] = fullPal[F+2];
			if( hasAlpha ) {
				alphas[T] = fullPal[F+3];
			}
		}
		if( hasAlpha ) { 
			cModel = new IndexColorModel( 8, colours, reds, greens, blues, alphas );
		} else {
			cModel = new IndexColorModel( 8, colours, reds, greens, blues );
		}
	}


	protected Image readImage( int mipLevel, boolean indexed, int pixSize, boolean hasAlpha, FileInputStream f ) throws IOException {
		if( indexed ) {
			return readIndexedImage( mipLevel, pixSize, f );
		} else {
			return readImage( mipLevel, hasAlpha, f );
		}
	}

	/**
	 * The mask moves with bitPos, and the shift brings each field down to bit 0, so pix is the
	 * palette index itself. A byte holds 8 / pixSize pixels, lowest bits first, so a row of
	 * width / mipLevel bytes gives theWidth pixels.
	 */
	protected Image readIndexedImage( int mipLevel, int pixSize, FileInputStream f ) throws IOException {
		int theWidth = width / mipLevel * 8 / pixSize;
		int theHeight = height / mipLevel;

		byte[] img = new byte[theWidth * theHeight ];
		for( int row = 0; row < theHeight; row++ ) {
			for( int byteNum = 0; byteNum < width / mipLevel; byteNum++ ) {
				int fullByte = f.read();
				int bitMask = (1<<pixSize) - 1;
				for( int bitPos = 0; bitPos < 8; bitPos += pixSize ) {
					// With pixSize 4 the mask starts at 0x0F and then moves to 0xF0. A byte 0xA3
					// therefore gives index 3 first and then 0xA0 >> 4 = 10.
					int pix = ( fullByte & bitMask ) >> bitPos;
					// Rows are filled from the bottom up, so the file's first row becomes the
					// image's last.
					img[ (theHeight - row - 1) * theWidth + byteNum * 8 / pixSize + bitPos / pixSize] = (byte)pix;
					bitMask = (bitMask << pixSize);
				}
			}
		}
		MemoryImageSource source = new MemoryImageSource( theWidth, theHeight, cModel, img, 0, theWidth );
		// Any Component can turn the producer into an Image; this label is never added to a
		// window.
		Component comp = new JLabel();
		return comp.createImage( source );
	}

	/**
	 * Each pixel is read as red, green, blue and then alpha, unlike the palette's blue-first
	 * order. Without alpha the value is set to 255, fully opaque. Channels are packed as
	 * 0xAARRGGBB, the layout MemoryImageSource's default colour model expects, and rows are
	 * flipped as in readIndexedImage.
	 */
	protected Image readImage( int mipLevel, boolean hasAlpha, FileInputStream f ) throws IOException {
		int theWidth = width / mipLevel;
		int theHeight = height / mipLevel;
		int[] img = new int[theWidth * theHeight];
		for( int y = 0; y < theHeight; y++ ) {
			for( int x = 0; x < theWidth; x++ ) {
				int r, g, b, a;
				r = f.read();
				g = f.read();
				b = f.read();
				a = hasAlpha ? f.read() : 255;
				img[(theHeight - y - 1) * theWidth + x] =
					( a << 24 ) +
					( r << 16 ) +
					( g << 8 ) +
					( b << 0 );
			}
		}
		MemoryImageSource source = new MemoryImageSource( theWidth, theHeight, img, 0, theWidth );
		Component comp = new JLabel();
		return comp.createImage( source );
	}
}
