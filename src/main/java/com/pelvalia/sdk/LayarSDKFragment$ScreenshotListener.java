package com.pelvalia.sdk;

import android.graphics.Bitmap;

/**
 * Receives the captured bitmap, or null when the current view cannot be rendered.
 */
public interface LayarSDKFragment$ScreenshotListener {
    void onScreenshotReady(Bitmap bitmap);
}
