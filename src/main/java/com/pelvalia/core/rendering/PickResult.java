package com.pelvalia.core.rendering;

import com.pelvalia.core.scenegraph.Node;

/**
 * The node hit by a pick and where it was hit.
 */
public class PickResult {

    /**
     * The nearest node whose renderable was hit.
     */
    public final Node node;

    /**
     * The hit point on the renderable's plane, centered, y up: the renderable is 1 high and its
     * aspect ratio wide, so touchY spans -0.5..0.5 and touchX -aspect/2..aspect/2.
     */
    public final float touchX;
    public final float touchY;

    /**
     * Depth of the hit in normalized device coordinates (-1 near .. 1 far).
     */
    public final float depth;

    public PickResult(Node node, float touchX, float touchY, float depth) {
        this.node = node;
        this.touchX = touchX;
        this.touchY = touchY;
        this.depth = depth;
    }
}
