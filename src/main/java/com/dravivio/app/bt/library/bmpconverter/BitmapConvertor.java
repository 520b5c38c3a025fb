package com.dravivio.app.bt.library.bmpconverter;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a Bitmap into a monochrome (1 bit per pixel) BMP file. DraviVioBT.bmpConversion reads the
 * returned path and sends the whole file, headers included, to the printer.
 */
public class BitmapConvertor {

	// pixels darker than this (0-255 luminance) become black
	private static final int THRESHOLD = 128;
	// 14-byte file header + 40-byte info header + 2 palette entries of 4 bytes
	private static final int HEADER_SIZE = 14 + 40 + 8;

	/**
	 * Writes the bitmap as fileName + ".bmp" in external storage, next to the scaled image that
	 * DraviVioBT writes there. Returns the file's path. When the bitmap is null or the file cannot
	 * be written, no file is left at that path, so the caller's exists() check fails.
	 */
	public String convertBitmap(Bitmap inputBitmap, String fileName) {
		File bmpFile = new File(Environment.getExternalStorageDirectory(), fileName + ".bmp");
		// Removes any file left by an earlier call first, so a null bitmap or a failed write
		// leaves nothing at this path and the caller's exists() check fails.
		bmpFile.delete();
		if (inputBitmap == null) {
			return bmpFile.toString();
		}
		byte[] bmp = toMonochromeBmp(inputBitmap);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(bmpFile);
			out.write(bmp);
		} catch (IOException e) {
			e.printStackTrace();
			// A partly written file would pass the caller's exists() check, so it is removed on a
			// write error.
			bmpFile.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The path is returned even when writing failed; only the file's existence tells success.
		return bmpFile.toString();
	}

	// Palette index 0 is black and 1 is white. Rows are stored bottom-up, 8 pixels per byte with
	// the leftmost pixel in the high bit, each row padded to a multiple of 4 bytes.
	private byte[] toMonochromeBmp(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Rows are padded to whole 32-bit words: width 384 gives 48 bytes, width 10 gives 4 bytes.
		int rowBytes = ((width + 31) / 32) * 4;
		int imageSize = rowBytes * height;
		byte[] bmp = new byte[HEADER_SIZE + imageSize];

		// BITMAPFILEHEADER
		bmp[0] = 'B';
		bmp[1] = 'M';
		putInt(bmp, 2, bmp.length);
		putInt(bmp, 10, HEADER_SIZE);
		// BITMAPINFOHEADER
		putInt(bmp, 14, 40);
		putInt(bmp, 18, width);
		// A positive height means the rows are stored bottom-up, which is why rowStart counts back
		// from the last row.
		putInt(bmp, 22, height);
		putShort(bmp, 26, 1); // planes
		putShort(bmp, 28, 1); // bits per pixel
		putInt(bmp, 30, 0); // no compression
		putInt(bmp, 34, imageSize);
		putInt(bmp, 38, 0);
		putInt(bmp, 42, 0);
		putInt(bmp, 46, 2); // colours used
		putInt(bmp, 50, 2); // important colours
		// palette: index 0 black (already zero), index 1 white
		bmp[58] = (byte) 0xFF;
		bmp[59] = (byte) 0xFF;
		bmp[60] = (byte) 0xFF;

		for (int y = 0; y < height; y++) {
			int rowStart = HEADER_SIZE + (height - 1 - y) * rowBytes;
			for (int x = 0; x < width; x++) {
				if (!isDark(bitmap.getPixel(x, y))) {
					// The buffer starts zeroed, which is black, so only light pixels set bits and
					// the row padding stays 0. For example, x = 10 sets byte 1 with mask 0x20.
					bmp[rowStart + x / 8] |= (byte) (0x80 >> (x % 8));
				}
			}
		}
		return bmp;
	}

	// Luminance of the pixel over a white background, so transparent areas come out white.
	private static boolean isDark(int argb) {
		int a = (argb >>> 24) & 0xFF;
		int r = (argb >> 16) & 0xFF;
		int g = (argb >> 8) & 0xFF;
		int b = argb & 0xFF;
		int luminance = (299 * r + 587 * g + 114 * b) / 1000;
		// Blends over white: alpha 0 gives 255, alpha 255 keeps the luminance, and black at alpha
		// 128 gives 127, which is still dark.
		luminance = (luminance * a + 255 * (255 - a)) / 255;
		return luminance < THRESHOLD;
	}

	/**
	 * BMP header fields are little-endian, so the low byte goes first.
	 */
	private static void putInt(byte[] buf, int offset, int value) {
		buf[offset] = (byte) value;
		buf[offset + 1] = (byte) (value >> 8);
		buf[offset + 2] = (byte) (value >> 16);
		buf[offset + 3] = (byte) (value >> 24);
	}

	private static void putShort(byte[] buf, int offset, int value) {
		buf[offset] = (byte) value;
		buf[offset + 1] = (byte) (value >> 8);
	}
}
