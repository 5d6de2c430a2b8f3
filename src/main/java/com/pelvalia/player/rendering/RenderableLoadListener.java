package com.pelvalia.player.rendering;

import com.pelvalia.core.rendering.Renderable;

/**
 * Receives the renderables a {@link RenderableManager} loaded for it.
 */
public interface RenderableLoadListener {

	/**
	 * @param id which renderable: 0 the main one, 1 the highlight
	 */
	void loadFinished(int id, Renderable renderable);
}
