package com.pelvalia.ui;

/**
 * Tells the RotateLayouts attached to it which Surface.ROTATION_* value to draw their content at.
 */
public interface RotationObserver {

    /**
     * A layout was attached to the window, or the observer was set on an attached layout.
     */
    public void onAttached(RotateLayout layout);

    public void onDetached(RotateLayout layout);

    /**
     * The current Surface.ROTATION_* value, 0 to 3.
     */
    public int getRotation();
}
