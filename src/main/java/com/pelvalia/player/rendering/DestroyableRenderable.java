package com.pelvalia.player.rendering;

import com.pelvalia.core.rendering.Renderable;

/**
 * A renderable owned by the one node that shows it, so the node destroys it with itself. Shared
 * renderables (cached images and models) are not.
 */
public interface DestroyableRenderable extends Renderable {
}
