package com.pelvalia.player.rendering;

import com.pelvalia.core.rendering.PickResult;

/**
 * Told what the picks made in the renderer's viewport hit.
 */
public interface ViewportListener {

	/**
	 * Whether an experience is shown that picks may act on.
	 */
	boolean isExperienceActive();

	/**
	 * @param result what the pick hit, or null when it hit nothing
	 */
	void onPickResult(PickResult result);
}
