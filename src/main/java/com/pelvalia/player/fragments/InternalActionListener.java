/*
 * Event bus subscriber for RenderableEvent. It wraps the event payload in an internal-type action
 * and runs it through the fragment's player with the current layer and the event's POI, and
 * ignores events while no player is set.
 */
package com.pelvalia.player.fragments;

import com.pelvalia.data.Action;
import com.pelvalia.data.ActionFactory;
import com.pelvalia.player.rendering.renderable.RenderableEvent;

final class InternalActionListener {
	final BaseLayerFragment fragment;

	InternalActionListener(BaseLayerFragment fragment) {
		this.fragment = fragment;
	}

	public void onEvent(RenderableEvent event) {
		if (fragment.player != null) {
			Action action = ActionFactory.create(
					"application/vnd.layar.internal", event.payload);
			fragment.player.executeAction(fragment.controller.getLayer(),
					event.poi, action);
		}
	}
}
