/*
 * Reacts to overlay visibility: when the overlay is shown it hides the scan view, and when it is
 * hidden it may schedule the fragment's view reset. Both cases post a VisibilityEvent on the
 * shared bus.
 */
package com.pelvalia.player.fragments;

import android.view.View;

import com.pelvalia.player.EventBusHolder;
import com.pelvalia.player.events.VisibilityEvent;
import com.pelvalia.ui.OverlayVisibilityListener;

class OverlayListener implements OverlayVisibilityListener {
    final VisionFragment fragment;

    OverlayListener(VisionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOverlayShown() {
        // Hide the scan view.
        fragment.scanView.setVisibility(View.GONE);

        EventBusHolder.getEventBus().post(new VisibilityEvent(true));
    }

    @Override
    public void onOverlayHidden() {
        // Defaults to false, so a missing visionManager counts as attached.
        boolean detached = false;

        if (fragment.visionManager != null) {
            detached = fragment.visionManager.isDetachmentActive();
        }

        // Schedule the view reset after 500ms unless detached or
        // something is still loading or tracked.
        if (!detached &&
                fragment.loadingCount == 0 && fragment.trackingCount == 0) {
            // The reset is posted 500 ms later only when not detached and both counts are zero;
            // e.g. loadingCount 1 skips it.
            fragment.handler.postDelayed(fragment.resetViewRunnable,
                    500L);
        }

        EventBusHolder.getEventBus().post(new VisibilityEvent(false));
    }
}
