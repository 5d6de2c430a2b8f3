package com.pelvalia.player.fragments;

import android.view.View;

/**
 * Removes the detach panel/button from the screen.
 */
class HidePanelTask implements Runnable {
    final VisionFragment fragment;
    HidePanelTask (VisionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs without conditions, unlike the reveal tasks: there is no Glass or pending-event check.
     */
    @Override
    public void run() {
        // Hide detach menu/button
        fragment.updateDetachButton(true);
        fragment.detachButtonLayout.setVisibility(View.GONE);
    }
}
