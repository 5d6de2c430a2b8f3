/*
 * OverlayListener posts it: true on overlay shown, false on hidden.
 */
package com.pelvalia.player.events;

public class VisibilityEvent {
    public final boolean visible;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
