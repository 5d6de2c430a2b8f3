package com.pelvalia.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Works on the luminance plane of camera preview frames (the first width * height bytes of an
 * NV21 frame): finds a QR code by its three finder patterns and writes the grayscale image that
 * the visual search gets.
 */
public class ImageUtil {

	private static final String TAG = ImageUtil.class.getSimpleName();

	/** Blocks of this size share one binarization threshold. */
	private static final int BLOCK = 16;
	/** Blocks whose luminance spans less than this are taken as all light. */
	private static final int MIN_CONTRAST = 24;

	/**
	 * Finds a QR code in the frame's luminance plane and paints its area mid-grey there, so that
	 * an image written from the frame afterwards no longer shows it.
	 *
	 * @return the part of the frame the code covers, 0 (no code) to 1.
	 */
	public static float removeQRCode(byte[] data, int width, int height) {
		float[] code = findQRCode(data, width, height);
		if (code == null) {
			return 0f;
		}

		// code: corner centres x0,y0 .. x3,y3, module size, side lengths in pixels
		float module = code[8];
		float margin = 5f * module;
		float minX = Math.min(Math.min(code[0], code[2]), Math.min(code[4], code[6])) - margin;
		float maxX = Math.max(Math.max(code[0], code[2]), Math.max(code[4], code[6])) + margin;
		float minY = Math.min(Math.min(code[1], code[3]), Math.min(code[5], code[7])) - margin;
		float maxY = Math.max(Math.max(code[1], code[3]), Math.max(code[5], code[7])) + margin;
		int left = Math.max(0, (int) minX);
		int right = Math.min(width, (int) Math.ceil(maxX));
		int top = Math.max(0, (int) minY);
		int bottom = Math.min(height, (int) Math.ceil(maxY));
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				data[y * width + x] = (byte) 128;
			}
		}

		// The code's own area: its sides run 7 modules past the finder pattern centres.
		float area = (code[9] + 7f * module) * (code[10] + 7f * module);
		return Math.min(1f, area / ((float) width * height));
	}

	/**
	 * Writes the frame's luminance plane as a grayscale JPEG whose longer side is at most
	 * maxSize pixels (area averaged); a smaller frame keeps its size.
	 */
	public static void scaleAndWriteGrayscaleJPEG(byte[] data, int width, int height, int maxSize,
			String path, int quality) {
		float scale = Math.min(1f, maxSize / (float) Math.max(width, height));
		int outWidth = Math.max(1, Math.round(width * scale));
		int outHeight = Math.max(1, Math.round(height * scale));
		int[] pixels = new int[outWidth * outHeight];

		for (int oy = 0; oy < outHeight; oy++) {
			int y0 = oy * height / outHeight;
			int y1 = Math.max(y0 + 1, (oy + 1) * height / outHeight);
			for (int ox = 0; ox < outWidth; ox++) {
				int x0 = ox * width / outWidth;
				int x1 = Math.max(x0 + 1, (ox + 1) * width / outWidth);
				int sum = 0;
				for (int y = y0; y < y1; y++) {
					for (int x = x0; x < x1; x++) {
						sum += data[y * width + x] & 0xff;
					}
				}
				int lum = sum / ((y1 - y0) * (x1 - x0));
				pixels[oy * outWidth + ox] = 0xff000000 | (lum << 16) | (lum << 8) | lum;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(pixels, outWidth, outHeight, Bitmap.Config.ARGB_8888);
		try {
			OutputStream stream = new FileOutputStream(path);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
			} finally {
				stream.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "Failed to write grayscale image " + path, e);
		}
		bitmap.recycle();
	}

	/**
	 * The best three finder patterns that lie as a QR code's do (two equal sides at a right
	 * angle): {x0,y0, x1,y1 (the corner between the sides), x2,y2, x3,y3 (the fourth corner),
	 * module size, side 1, side 2}, or null.
	 */
	static float[] findQRCode(byte[] data, int width, int height) {
		boolean[] dark = binarize(data, width, height);
		List<float[]> centers = findFinderPatterns(dark, width, height);

		float[] best = null;
		float bestScore = Float.MAX_VALUE;
		int n = centers.size();
		for (int i = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++) {
				for (int k = j + 1; k < n; k++) {
					float[] code = asCode(centers.get(i), centers.get(j), centers.get(k));
					if (code != null && code[11] < bestScore) {
						bestScore = code[11];
						best = code;
					}
				}
			}
		}
		return best;
	}

	/**
	 * Three centres {x, y, module size, hits} as a code, with a score (lower is better) at index
	 * 11, or null when they do not lie as a code's finder patterns.
	 */
	private static float[] asCode(float[] a, float[] b, float[] c) {
		float minModule = Math.min(a[2], Math.min(b[2], c[2]));
		float maxModule = Math.max(a[2], Math.max(b[2], c[2]));
		if (maxModule > 1.5f * minModule) {
			return null;
		}

		float ab = distance(a, b), bc = distance(b, c), ca = distance(c, a);
		// The corner between the two short sides is opposite the longest one.
		float[] corner, p, q;
		float side1, side2, longest;
		if (bc >= ab && bc >= ca) {
			corner = a; p = b; q = c; side1 = ab; side2 = ca; longest = bc;
		} else if (ca >= ab && ca >= bc) {
			corner = b; p = a; q = c; side1 = ab; side2 = bc; longest = ca;
		} else {
			corner = c; p = a; q = b; side1 = ca; side2 = bc; longest = ab;
		}

		float module = (a[2] + b[2] + c[2]) / 3f;
		// Finder centres are 14 (version 1) to 170 (version 40) modules apart.
		if (Math.min(side1, side2) < 10f * module || Math.max(side1, side2) > 175f * module) {
			return null;
		}
		float sideRatio = Math.max(side1, side2) / Math.min(side1, side2);
		float diagonal = (float) Math.sqrt(side1 * side1 + side2 * side2);
		float diagonalError = Math.abs(longest - diagonal) / diagonal;
		if (sideRatio > 1.3f || diagonalError > 0.15f) {
			return null;
		}

		float fourthX = p[0] + q[0] - corner[0];
		float fourthY = p[1] + q[1] - corner[1];
		float score = (sideRatio - 1f) + diagonalError + (maxModule / minModule - 1f);
		return new float[] {p[0], p[1], corner[0], corner[1], q[0], q[1], fourthX, fourthY,
				module, side1, side2, score};
	}

	private static float distance(float[] a, float[] b) {
		float dx = a[0] - b[0], dy = a[1] - b[1];
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Dark pixels: darker than the mean of their block and its eight neighbours. A block of too
	 * little contrast counts as light.
	 */
	private static boolean[] binarize(byte[] data, int width, int height) {
		int blocksX = (width + BLOCK - 1) / BLOCK;
		int blocksY = (height + BLOCK - 1) / BLOCK;
		int[] sums = new int[blocksX * blocksY];
		int[] counts = new int[blocksX * blocksY];
		int[] mins = new int[blocksX * blocksY];
		int[] maxs = new int[blocksX * blocksY];
		Arrays.fill(mins, 255);

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int b = (y / BLOCK) * blocksX + x / BLOCK;
				int lum = data[y * width + x] & 0xff;
				sums[b] += lum;
				counts[b]++;
				if (lum < mins[b]) mins[b] = lum;
				if (lum > maxs[b]) maxs[b] = lum;
			}
		}

		int[] thresholds = new int[blocksX * blocksY];
		for (int by = 0; by < blocksY; by++) {
			for (int bx = 0; bx < blocksX; bx++) {
				int sum = 0, count = 0, min = 255, max = 0;
				for (int ny = Math.max(0, by - 1); ny <= Math.min(blocksY - 1, by + 1); ny++) {
					for (int nx = Math.max(0, bx - 1); nx <= Math.min(blocksX - 1, bx + 1); nx++) {
						int b = ny * blocksX + nx;
						sum += sums[b];
						count += counts[b];
						min = Math.min(min, mins[b]);
						max = Math.max(max, maxs[b]);
					}
				}
				thresholds[by * blocksX + bx] = max - min < MIN_CONTRAST ? -1 : sum / count;
			}
		}

		boolean[] dark = new boolean[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int threshold = thresholds[(y / BLOCK) * blocksX + x / BLOCK];
				dark[y * width + x] = (data[y * width + x] & 0xff) < threshold;
			}
		}
		return dark;
	}

	/**
	 * Finder pattern centres {x, y, module size, hits}: runs of dark, light, dark, light, dark in
	 * the ratio 1:1:3:1:1 along a row, confirmed along the column through their middle. Centres
	 * found on neighbouring rows are merged; a centre must be found on two rows at least.
	 */
	private static List<float[]> findFinderPatterns(boolean[] dark, int width, int height) {
		List<float[]> centers = new ArrayList<float[]>();
		int[] runs = new int[5];

		for (int y = 0; y < height; y++) {
			int state = 0;
			Arrays.fill(runs, 0);
			for (int x = 0; x <= width; x++) {
				boolean isDark = x < width && dark[y * width + x];
				// states 0, 2, 4 count dark runs; 1, 3 count light runs
				if (isDark) {
					if ((state & 1) == 1) {
						state++;
					}
					runs[state]++;
				} else if ((state & 1) == 1) {
					runs[state]++;
				} else if (state < 4) {
					state++;
					runs[state]++;
				} else {
					// five runs end here
					if (isFinderRatio(runs)) {
						int total = runs[0] + runs[1] + runs[2] + runs[3] + runs[4];
						float centerX = x - runs[4] - runs[3] - runs[2] / 2f;
						float[] vertical = crossCheckVertical(dark, width, height, (int) centerX, y, total);
						if (vertical != null) {
							addCenter(centers, centerX, vertical[0], (total / 7f + vertical[1]) / 2f);
						}
					}
					// the last dark-light-dark runs start the next candidate
					runs[0] = runs[2];
					runs[1] = runs[3];
					runs[2] = runs[4];
					runs[3] = 1;
					runs[4] = 0;
					state = 3;
				}
			}
		}

		List<float[]> confirmed = new ArrayList<float[]>();
		for (float[] center : centers) {
			if (center[3] >= 2) {
				confirmed.add(center);
			}
		}
		return confirmed;
	}

	private static boolean isFinderRatio(int[] runs) {
		int total = 0;
		for (int run : runs) {
			if (run == 0) {
				return false;
			}
			total += run;
		}
		// Modules under 2 pixels are noise, not a readable code.
		if (total < 14) {
			return false;
		}
		float module = total / 7f;
		float variance = module / 2f;
		return Math.abs(module - runs[0]) < variance
				&& Math.abs(module - runs[1]) < variance
				&& Math.abs(3f * module - runs[2]) < 3f * variance
				&& Math.abs(module - runs[3]) < variance
				&& Math.abs(module - runs[4]) < variance;
	}

	/**
	 * The 1:1:3:1:1 runs along the column x through row y: {centre y, module size}, or null.
	 */
	private static float[] crossCheckVertical(boolean[] dark, int width, int height, int x, int y,
			int rowTotal) {
		if (x < 0 || x >= width || !dark[y * width + x]) {
			return null;
		}
		int[] runs = new int[5];
		int row = y;
		// up: centre run, light run, outer dark run
		while (row >= 0 && dark[row * width + x]) { runs[2]++; row--; }
		while (row >= 0 && !dark[row * width + x]) { runs[1]++; row--; }
		while (row >= 0 && dark[row * width + x]) { runs[0]++; row--; }
		// down
		row = y + 1;
		while (row < height && dark[row * width + x]) { runs[2]++; row++; }
		int centreEnd = row;
		while (row < height && !dark[row * width + x]) { runs[3]++; row++; }
		while (row < height && dark[row * width + x]) { runs[4]++; row++; }

		if (!isFinderRatio(runs)) {
			return null;
		}
		int total = runs[0] + runs[1] + runs[2] + runs[3] + runs[4];
		// The column must be about as long as the row, as a square pattern's are.
		if (Math.abs(total - rowTotal) * 5 > 2 * rowTotal) {
			return null;
		}
		return new float[] {centreEnd - runs[2] / 2f, total / 7f};
	}

	private static void addCenter(List<float[]> centers, float x, float y, float module) {
		for (float[] center : centers) {
			if (Math.abs(center[0] - x) <= module * 2 && Math.abs(center[1] - y) <= module * 2
					&& Math.abs(center[2] - module) <= Math.max(1f, center[2] / 2f)) {
				float hits = center[3];
				center[0] = (center[0] * hits + x) / (hits + 1);
				center[1] = (center[1] * hits + y) / (hits + 1);
				center[2] = (center[2] * hits + module) / (hits + 1);
				center[3] = hits + 1;
				return;
			}
		}
		centers.add(new float[] {x, y, module, 1});
	}
}
