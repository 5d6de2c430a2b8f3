package com.pelvalia.player.rendering;

import com.pelvalia.core.scenegraph.modifiers.MaterialModifier;

/**
 * A material waiting for the texture of one url, at the size it asked for.
 */
class TextureRequest {

	final int width;
	final int height;
	final MaterialModifier callback;

	TextureRequest(int width, int height, MaterialModifier callback) {
		this.width = width;
		this.height = height;
		this.callback = callback;
	}
}
