package com.pelvalia.player.fragments;

/**
 * Shows the tip to point the camera back at the page when nothing is being tracked or loaded.
 */
class RefreshOverlayTask implements Runnable {
    final VisionFragment fragment;
    RefreshOverlayTask (VisionFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        // Nothing is shown while anything is tracked or still loading.
        if (fragment.trackingCount == 0 && fragment.loadingCount == 0) {
            fragment.nothingFoundTip.showPointBack();
        }
    }
}
