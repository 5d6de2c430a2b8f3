/*
 * Loads an image into a texture. A bitmap given to the constructor is used as is, while a file
 * path is decoded on the first load(), sampled down by a power of two when a positive width and
 * height were asked for.
 */
package com.pelvalia.player.rendering;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvalia.core.model.Texture;

/**
 * A texture made from an image: a decoded bitmap, or an image file decoded on load(), sampled
 * down to about the size asked for.
 */
public class ImageTexture extends Texture {

	private final String path;
	private final int requestedWidth;
	private final int requestedHeight;
	private Bitmap bitmap;

	public ImageTexture(Bitmap bitmap) {
		this.path = null;
		this.requestedWidth = 0;
		this.requestedHeight = 0;
		this.bitmap = bitmap;
	}

	public ImageTexture(String path) {
		this(path, 0, 0);
	}

	public ImageTexture(String path, int width, int height) {
		this.path = path;
		this.requestedWidth = width;
		this.requestedHeight = height;
	}

	@Override
	public boolean load() {
		if (bitmap != null) {
			return true;
		}
		if (path == null) {
			return false;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (requestedWidth > 0 && requestedHeight > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			// The sample doubles while halving again still covers the request; for example,
			// 1000x800 asked at 200x200 gives 4, which decodes to about 250x200.
			while (options.outWidth / (sample * 2) >= requestedWidth && options.outHeight / (sample * 2) >= requestedHeight) {
				sample *= 2;
			}
			// New options are needed here, since the bounds-only flag would otherwise make the
			// second decode return no bitmap.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
		}
		bitmap = BitmapFactory.decodeFile(path, options);
		return bitmap != null;
	}
}
