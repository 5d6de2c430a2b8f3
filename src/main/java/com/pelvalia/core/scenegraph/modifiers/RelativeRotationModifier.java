package com.pelvalia.core.scenegraph.modifiers;

/**
 * Whether a node's rotation angle is relative (the server's "rel") rather than absolute.
 */
public class RelativeRotationModifier implements Modifier {

    private boolean relative;

    public synchronized void setRotation(boolean relative) {
        this.relative = relative;
    }
}
