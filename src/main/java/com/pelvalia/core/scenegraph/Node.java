package com.pelvalia.core.scenegraph;

import com.pelvalia.core.rendering.Renderable;
import com.pelvalia.core.scenegraph.drivers.Driver;
import com.pelvalia.core.scenegraph.modifiers.Modifier;

/**
 * A node of the scene graph: its drivers place it relative to its parent, its modifiers change
 * how it and its renderable are shown. Parent and children are kept by the {@link SceneGraph}.
 */
public interface Node {

    boolean isEnabled();

    Renderable getRenderable();

    Driver[] getDrivers();

    Modifier[] getModifiers();

    /**
     * Drops what the node's renderables built in the rendering context (on pause).
     */
    void resetRenderables();
}
