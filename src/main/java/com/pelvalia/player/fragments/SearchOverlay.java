package com.pelvalia.player.fragments;

import com.pelvalia.ui.OverlayVisibilityListener;

/**
 * The state of the overlay shown over the AR view while a visual search runs. Its listener hears
 * when it becomes active (shown) and when it stops being active (hidden).
 */
class SearchOverlay {
    private boolean active;
    private OverlayVisibilityListener listener;

    void setListener(OverlayVisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is told only of a change.
     */
    void setActive(boolean active) {
        if (this.active == active) {
            return;
        }
        this.active = active;
        if (listener != null) {
            if (active) {
                listener.onOverlayShown();
            } else {
                listener.onOverlayHidden();
            }
        }
    }
}
