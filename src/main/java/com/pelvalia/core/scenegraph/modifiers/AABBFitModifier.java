package com.pelvalia.core.scenegraph.modifiers;

/**
 * Whether a node's content is scaled to fit its bounding box to the node's size.
 */
public class AABBFitModifier implements Modifier {

    private boolean enabled;

    public AABBFitModifier(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
