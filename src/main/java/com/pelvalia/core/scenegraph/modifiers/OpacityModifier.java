package com.pelvalia.core.scenegraph.modifiers;

/**
 * The opacity a node's content is drawn with, from 0 (invisible) to 1 (opaque).
 */
public class OpacityModifier implements Modifier {

    private float opacity = 1.0f;

    public synchronized void setOpacity(float opacity) {
        this.opacity = opacity;
    }
}
