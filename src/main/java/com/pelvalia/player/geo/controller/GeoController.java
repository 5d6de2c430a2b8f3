package com.pelvalia.player.geo.controller;

import android.location.Location;

import com.pelvalia.controllers.BasePoiController;
import com.pelvalia.controllers.PoiActionDispatcher;
import com.pelvalia.data.AnchorGeolocation;
import com.pelvalia.data.AnchorKind;
import com.pelvalia.data.POI;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.util.location.LocationTracker;

import java.util.Iterator;
import java.util.Map;

/**
 * Controller of a location layer: follows the device's location while requesting, keeps each POI's
 * distance from it, runs the POIs' auto-trigger actions in range and holds the POI selection that
 * the AR view, the info widget and the map share.
 */
public class GeoController extends BasePoiController {

	private final PoiActionDispatcher dispatcher;

	public GeoController(Layer20 layer, LocationTracker locationProvider) {
		super(layer, locationProvider);
		// The dispatcher reads this controller's POIs on every location.
		dispatcher = new PoiActionDispatcher(layer, this);
		setSelectionController(new GeoSelectionController());
	}

	@Override
	protected PoiActionDispatcher createActionDispatcher() {
		return dispatcher;
	}

	/**
	 * Registers for locations before the request is queued, so the location a listener gets at once
	 * finds the controller not yet requesting and does not replace the queued parameters.
	 */
	@Override
	public void scheduleRequest(Map params) {
		if (locationProvider != null) {
			locationProvider.addListener(this);
			locationProvider.start();
		}
		super.scheduleRequest(params);
	}

	@Override
	public void stop() {
		super.stop();
		if (locationProvider != null) {
			locationProvider.removeListener(this);
		}
	}

	/**
	 * Every new location updates the distances of the POIs held before the base class decides
	 * whether to ask again and replays the location to the action dispatcher.
	 */
	@Override
	public void onLocationFound(Location location) {
		if (location != null) {
			for (Iterator iter = getPoiMap().values().iterator(); iter.hasNext();) {
				updateDistance((POI) iter.next(), location);
			}
		}
		super.onLocationFound(location);
	}

	@Override
	protected void onPoiPrepared(POI poi) {
		updateDistance(poi, LocationTracker.getCurrentLocation());
	}

	/**
	 * Distance in whole metres from the location to a POI anchored at a geolocation; the action
	 * range is checked against the same distance. POIs of other anchors and an unknown location
	 * keep the distance they have.
	 */
	private static void updateDistance(POI poi, Location location) {
		if (location != null && poi.anchor != null && poi.anchor.getKind() == AnchorKind.GEOLOCATION) {
			AnchorGeolocation anchor = (AnchorGeolocation) poi.anchor;
			float[] results = new float[1];
			Location.distanceBetween(location.getLatitude(), location.getLongitude(),
					anchor.getLatitude(), anchor.getLongitude(), results);
			poi.distance = Math.round(results[0]);
			poi.actionDistance = poi.distance;
		}
	}
}
