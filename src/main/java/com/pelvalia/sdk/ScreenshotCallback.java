/*
 * Passes the bitmap rendered for LayarSDKFragment.createScreenshot to the caller's
 * ScreenshotListener, and does nothing when no listener was given.
 */
package com.pelvalia.sdk;

import android.graphics.Bitmap;

import com.pelvalia.player.rendering.RenderCallback;

class ScreenshotCallback implements RenderCallback {
    final LayarSDKFragment fragment;
    final LayarSDKFragment.ScreenshotListener listener;

    ScreenshotCallback(LayarSDKFragment fragment, LayarSDKFragment.ScreenshotListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if(this.listener != null) {
            this.listener.onScreenshotReady(bitmap);
        }
    }
}
