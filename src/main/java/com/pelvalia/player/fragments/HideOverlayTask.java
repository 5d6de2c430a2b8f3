/*
 * Runnable that hides the scan view and calls onScanViewHidden(true); it does nothing once
 * scanView is null.
 */
package com.pelvalia.player.fragments;

import android.view.View;

/**
 * Hides the scan view and notifies the fragment.
 */
class HideOverlayTask implements Runnable {
    final VisionFragment fragment;
    HideOverlayTask (VisionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.scanView != null) {
            fragment.scanView.setVisibility(View.GONE);

            fragment.onScanViewHidden(true);
        }
    }
}
