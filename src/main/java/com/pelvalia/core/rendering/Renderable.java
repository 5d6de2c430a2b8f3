package com.pelvalia.core.rendering;

import android.view.MotionEvent;

/**
 * Something a scene node draws: an image, a model, a web page, the radar or the loading throbber.
 */
public interface Renderable {

    /**
     * Releases what the renderable holds; it is not drawn again.
     */
    void destroy();

    /**
     * Handles a touch that picked this renderable; true when it was consumed.
     */
    boolean handleTouch(MotionEvent event, PickResult result);

    /**
     * Whether handleTouch() takes touches at all.
     */
    boolean isTouchSupported();

    /**
     * Drops what has to be rebuilt after the rendering context is lost (on pause).
     */
    void reset();
}
