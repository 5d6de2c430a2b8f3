/*
 * Runnable that shows the detach button layout after calling updateDetachButton(true), unlike
 * RevealPanelTask, which passes false.
 */
package com.pelvalia.player.fragments;

import android.view.View;

import com.pelvalia.util.DeviceQuirks;

/**
 * Reveals the detach panel/button in its alternate state.
 */
class RevealIndicatorTask implements Runnable {
    final VisionFragment fragment;
    RevealIndicatorTask (VisionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Show detach menu/button
        if (!DeviceQuirks.googleGlass && !fragment.pendingEvent &&
                fragment.detachVisible) {
            fragment.updateDetachButton(true);
            fragment.detachButtonLayout.setVisibility(View.VISIBLE);
        }
    }
}
