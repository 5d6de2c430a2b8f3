package com.pelvalia.core.scenegraph.modifiers;

/**
 * Which parts of a node's placement stay anchored to the viewer: its position, its rotation or
 * both.
 */
public class AnchorModifier implements Modifier {

    private boolean anchorPosition;
    private boolean anchorRotation;

    public synchronized void setAnchorPosition(boolean anchorPosition) {
        this.anchorPosition = anchorPosition;
    }

    public synchronized void setAnchorRotation(boolean anchorRotation) {
        this.anchorRotation = anchorRotation;
    }
}
