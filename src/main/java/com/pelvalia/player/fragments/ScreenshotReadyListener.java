/*
 * Receives the screenshot bitmap and posts SaveScreenshotTask to the fragment's view so saving
 * runs on the UI thread; a null bitmap or a missing view drops the result.
 */
package com.pelvalia.player.fragments;

import android.graphics.Bitmap;

import com.pelvalia.sdk.LayarSDKFragment;

class ScreenshotReadyListener implements LayarSDKFragment.ScreenshotListener {
    final ScreenshotFragment fragment;
    ScreenshotReadyListener (ScreenshotFragment f) {
        fragment = f;
    }

    @Override
    public void onScreenshotReady(Bitmap bitmap) {
        // Save the screenshot on the UI thread.
        if (bitmap != null && fragment.getView() != null) {
            fragment.getView().post(new SaveScreenshotTask(fragment, bitmap));
        }
    }
}
