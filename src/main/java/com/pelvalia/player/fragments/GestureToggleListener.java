/*
 * Click handler for the detach toggle: it cancels the fragment's four pending delayed runnables,
 * then closes detached mode if it is active or pops the layer out otherwise.
 */
package com.pelvalia.player.fragments;

import android.view.View;

class GestureToggleListener implements View.OnClickListener {
    final VisionFragment fragment;
    GestureToggleListener (VisionFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        // Cancel any pending callbacks
        if (fragment.handler != null) {
            fragment.handler.removeCallbacks(fragment.showLayerRunnable);
            fragment.handler.removeCallbacks(fragment.resetViewRunnable);
            fragment.handler.removeCallbacks(fragment.idleRunnable);
            fragment.handler.removeCallbacks(fragment.scanDelayRunnable);
        }

        if (fragment.visionManager == null) {
            return;
        }

        // Toggle between detached and attached mode
        if (fragment.visionManager.isDetachmentActive()) {
            fragment.closeDetached();
        } else {
            fragment.popOutLayer();
        }
    }
}
