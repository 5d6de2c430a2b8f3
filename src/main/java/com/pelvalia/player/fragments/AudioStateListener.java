package com.pelvalia.player.fragments;

import android.view.View;

import com.pelvalia.ui.StateListener;

/**
 * Listens to the vision screen's audio player: while it shows, the scan view is hidden; when it
 * is hidden again, the view is reset unless something is detached, tracked or loading.
 */
class AudioStateListener implements StateListener {
    final VisionFragment fragment;

    AudioStateListener(VisionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShown() {
        fragment.handler.removeCallbacks(fragment.resetViewRunnable);
        if (fragment.scanView != null) {
            fragment.scanView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHidden() {
        boolean detached = fragment.visionManager != null && fragment.visionManager.isDetachmentActive();

        if (!detached && fragment.loadingCount == 0 && fragment.trackingCount == 0) {
            fragment.handler.post(fragment.resetViewRunnable);
        }
    }
}
