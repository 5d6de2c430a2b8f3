package com.pelvalia.player.rendering;

/**
 * A listener waiting for the renderable of one content url; key tells the listener which of its
 * renderables it is (0 the main one, 1 the highlight).
 */
class PendingRequest {

	final int key;
	final RenderableLoadListener callback;

	PendingRequest(int key, RenderableLoadListener callback) {
		this.key = key;
		this.callback = callback;
	}
}
