package com.pelvalia.player.vision.controller;

import android.location.Location;

import com.pelvalia.controllers.PoiActionDispatcher;
import com.pelvalia.controllers.PoiProvider;
import com.pelvalia.data.Action;
import com.pelvalia.data.POI;
import com.pelvalia.data.layer.Layer20;

/**
 * An action dispatcher that ignores location updates and posts POI processing
 * to its handler, using a default location when none is given.
 */
public class DelayedLocationController extends PoiActionDispatcher {

	private static final String TAG = DelayedLocationController.class.getSimpleName();
	/**
	 * Fallback location, named after TAG, used when processPoi receives null.
	 */
	final Location defaultLocation = new Location(TAG);
	
	public DelayedLocationController(Layer20 layer, PoiProvider poiProvider) {
		super(layer, poiProvider);
	}
	
	/**
	 * Location updates are ignored here; POIs are only processed through processPoi.
	 */
	@Override
	public void processLocation(Location currentLocation) {
		//do nothing
	}
	
    /**
     * Posting defers the work to locationHandler's thread. A null location is replaced by
     * defaultLocation at run time.
     */
    @Override
    public void processPoi(final POI poi, final Location location) {
    	// Post to the handler so the POI is processed later.
    	locationHandler.post(new Runnable(){
			@Override
			public void run() {
		    	DelayedLocationController.super.processPoi(poi,
		    			(location == null) ? defaultLocation : location);
			}
    	});
    }
    
    /**
     * Only auto-trigger actions of POIs whose id is not yet in handledPoiIds qualify.
     */
    @Override
    protected boolean isActionEligible(POI poi, Action action) {
    	//Don't include already activated pois
    	return action.isAutoTrigger() && !handledPoiIds.contains(poi.id);
    }
}
