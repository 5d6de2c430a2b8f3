/*
 * Runnable with the same guards as RevealIndicatorTask, but calling updateDetachButton(false)
 * before showing the layout.
 */
package com.pelvalia.player.fragments;

import android.view.View;

import com.pelvalia.util.DeviceQuirks;

/**
 * Reveals the detach panel/button.
 */
class RevealPanelTask implements Runnable {
    final VisionFragment fragment;
    RevealPanelTask (VisionFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        // Show detach menu/button
        if (!DeviceQuirks.googleGlass && !fragment.pendingEvent &&
                fragment.detachVisible) {
            // All three conditions must hold; otherwise the layout is left as it was.
            fragment.updateDetachButton(false);
            fragment.detachButtonLayout.setVisibility(View.VISIBLE);
        }
    }
}
