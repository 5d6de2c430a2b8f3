package com.pelvalia.player.scenegraph;

/**
 * A node that only shows the renderable it is given. Used as the fallback posed in place of a
 * tracked image that has no node of its own.
 */
public class RenderableSceneNode extends ReferenceImageNode {

    public RenderableSceneNode() {
        super(null, null);
        setLabel("fallback");
    }
}
