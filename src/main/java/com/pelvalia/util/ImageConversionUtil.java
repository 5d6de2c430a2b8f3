package com.pelvalia.util;

import android.graphics.Bitmap;

/**
 * Converts camera preview frames (NV21: a full-size luminance plane followed by interleaved V/U
 * samples, one pair per 2x2 block of pixels) into bitmaps.
 */
public class ImageConversionUtil {

	/**
	 * The colour bitmap of an NV21 frame, by the BT.601 formulas. A frame without its chroma
	 * plane (shorter than width * height * 3 / 2 bytes) comes out grey.
	 */
	public static Bitmap convertToBitmap(byte[] data, int width, int height) {
		int frameSize = width * height;
		boolean hasChroma = data.length >= frameSize + 2 * ((width + 1) / 2) * ((height + 1) / 2);
		int[] pixels = new int[frameSize];

		for (int y = 0; y < height; y++) {
			int uvRow = frameSize + (y >> 1) * width;
			for (int x = 0; x < width; x++) {
				int lum = data[y * width + x] & 0xff;
				int r = lum, g = lum, b = lum;
				if (hasChroma) {
					int uvIndex = uvRow + (x & ~1);
					int v = (data[uvIndex] & 0xff) - 128;
					int u = (data[uvIndex + 1] & 0xff) - 128;
					r = clamp(Math.round(lum + 1.402f * v));
					g = clamp(Math.round(lum - 0.344f * u - 0.714f * v));
					b = clamp(Math.round(lum + 1.772f * u));
				}
				pixels[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}

		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	private static int clamp(int value) {
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}
}
