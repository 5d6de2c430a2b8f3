package com.pelvalia.player.geo.controller;

import com.pelvalia.data.Action;
import com.pelvalia.data.POI;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.player.ActionExecutor;
import com.pelvalia.player.EventBusHolder;
import com.pelvalia.player.events.PoiActionEvent;

/**
 * The location layer's own action handler, in place until the fragment hands its controller the
 * player: an action of a POI of this layer is posted as a PoiActionEvent, which the SDK fragment's
 * event handler tracks.
 */
public class GeoActionHandler implements ActionExecutor {

	private final Layer20 layer;

	public GeoActionHandler(Layer20 layer) {
		this.layer = layer;
	}

	@Override
	public void executeAction(Layer20 layer, POI poi, Action action) {
		if (poi != null && action != null && (layer == null || layer == this.layer)) {
			EventBusHolder.getEventBus().post(new PoiActionEvent(poi, action.getLabel(), true));
		}
	}
}
