/*
 * Button listener that forwards each click to requestScreenshot, which returns early without a
 * LayarSDKFragment parent.
 */
package com.pelvalia.player.fragments;

import android.view.View;

class ScreenshotClickListener implements View.OnClickListener {
    final ScreenshotFragment fragment;
    ScreenshotClickListener (ScreenshotFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.requestScreenshot();
    }
}
