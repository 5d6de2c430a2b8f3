/*
 * Runnable that shows the scan view, resets and hides the detach button layout, and calls
 * onScanViewHidden(false), but only when the scan view should be visible, the audio view is not
 * showing and no event is pending.
 */
package com.pelvalia.player.fragments;

import android.view.View;

/**
 * Shows the scan view and hides the detach button.
 */
class ShowControlsTask implements Runnable {
    final VisionFragment fragment;
    ShowControlsTask (VisionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.scanViewVisible && fragment.audioView.getVisibility() != View.VISIBLE &&
                !fragment.pendingEvent) {
            fragment.scanView.setVisibility(View.VISIBLE);
            fragment.updateDetachButton(true);
            fragment.detachButtonLayout.setVisibility(View.GONE);

            fragment.onScanViewHidden(false);
        }
    }
}
