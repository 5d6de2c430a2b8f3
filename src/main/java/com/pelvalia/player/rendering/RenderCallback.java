package com.pelvalia.player.rendering;

import android.graphics.Bitmap;

/**
 * Receives the next frame the renderer draws, as a bitmap (a screenshot of the AR view).
 */
public interface RenderCallback {

	void onBitmapReady(Bitmap bitmap);
}
