package com.pelvalia.player.rendering;

import com.pelvalia.tracking.Tracker;

/**
 * Told by the renderer, once a frame, which tracker targets the frame shows.
 */
public interface SceneRenderListener {

	/**
	 * @param sceneKeys the keys the tracker detects in this frame; empty when none
	 */
	void onTrackingUpdate(Tracker tracker, String[] sceneKeys);
}
