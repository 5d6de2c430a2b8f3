package com.pelvalia.player.rendering.renderable;

import com.pelvalia.data.POI;

/**
 * Posted on the event bus when a renderable's content asks to open something (a link in a POI's
 * web page).
 */
public class RenderableEvent {

	public final POI poi;
	public final String payload;

	public RenderableEvent(POI poi, String payload) {
		this.poi = poi;
		this.payload = payload;
	}
}
