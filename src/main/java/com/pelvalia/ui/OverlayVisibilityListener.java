package com.pelvalia.ui;

/**
 * Told when an overlay over the camera view comes up and when it goes away.
 */
public interface OverlayVisibilityListener {

    void onOverlayShown();

    void onOverlayHidden();
}
