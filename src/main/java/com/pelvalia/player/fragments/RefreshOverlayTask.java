package com.pelvalia.player.fragments;

/**
 * Shows the nothing-found tip when nothing is being tracked or loaded.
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
            fragment.nothingFoundTip.show();
        }
    }
}
