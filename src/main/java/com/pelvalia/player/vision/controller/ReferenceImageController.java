package com.pelvalia.player.vision.controller;

import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.pelvalia.api.ApiResponse;
import com.pelvalia.api.PoiListResponse;
import com.pelvalia.controllers.BasePoiController;
import com.pelvalia.controllers.PoiActionDispatcher;
import com.pelvalia.controllers.ResultCallback;
import com.pelvalia.data.Action;
import com.pelvalia.data.AnchorKind;
import com.pelvalia.data.AnchorReferenceImage;
import com.pelvalia.data.POI;
import com.pelvalia.data.ReferenceImage;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.localytics.Analytics;
import com.pelvalia.tracking.LayarTrackingController;
import com.pelvalia.util.AppContext;
import com.pelvalia.util.location.LocationTracker;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Controller used for vision-based augmentation using feature recognition.
 */
public class ReferenceImageController extends BasePoiController {

	static final String TAG = ReferenceImageController.class.getSimpleName();
	
	private final PoiActionDispatcher innerController;
	final LayarTrackingController trackingController;
	
	/**
	 * All three maps are keyed by cacheKey(name). referenceKeys holds active images. urlByKey
	 * holds the first URL seen for each key. imageByKey holds the latest ReferenceImage for each
	 * key.
	 */
	private final Set referenceKeys = new HashSet();
	private final Map urlByKey = new HashMap();
	private final Map imageByKey = new HashMap(); 
	
	/**
	 * Layer "abc" and image "cover" give "abc_cover". This keeps keys from different layers apart.
	 */
	private String cacheKey(String name) {
		return getLayer().getName()+"_"+name;
	}
	
	/**
	 * Construct an image controller, initializing referencing/caching images as needed.
	 */
	public ReferenceImageController(Layer20 layer, LayarTrackingController trackingController, LocationTracker locationTracker) {
		super(layer, locationTracker);
		// The dispatcher takes this controller as its PoiProvider, and createActionDispatcher
		// returns it.
		this.innerController = new DelayedLocationController(layer, this);
		
		this.trackingController = trackingController;

		if(layer.referenceImages != null) {
			for(ReferenceImage image : layer.referenceImages) {
				final String key = cacheKey(image.name);
				imageByKey.put(key, image);
				// Feature data is loaded only the first time a key appears. A later URL under the
				// same name is ignored.
				if(!urlByKey.containsKey(key)) {
					urlByKey.put(key, image.url);
					AppContext.getInstance().getImageCache().load(image.url, new ImageFeatureCallback(this, key));
				}
			}
		}
		
		this.setSelectionController(new PoiFocusController());
	}
	
	@Override
	protected PoiActionDispatcher createActionDispatcher() {
		return innerController;
	}

	@Override
	public void applyResponse(PoiListResponse response) {
		super.applyResponse(response);
		
		// For each image, the metadata is replaced, its features are loaded once, and the active
		// flag sets its membership and links.
		for(ReferenceImage image : (List<ReferenceImage>) response.referenceImages) {
			final String key = cacheKey(image.name);
			
			// Update our local image reference.
			imageByKey.put(key, image);
			
			if(!urlByKey.containsKey(key)) {
				urlByKey.put(key, image.url);
				AppContext.getInstance().getImageCache().load(image.url, new ImageFeatureCallback(this, key));
			}
			
			if(image.active) {
				referenceKeys.add(key);
				
				// Links are cleared and added under cache keys. Clearing first keeps dropped links
				// from lingering.
				trackingController.clearTargetLinks(key);
				for(ReferenceImage.Link link : (List<ReferenceImage.Link>) image.links) {
					final String linkKey = cacheKey(link.name);
					trackingController.addLinkedTarget(key, linkKey, link.target.id);
				}
			} else {
				referenceKeys.remove(key);
			}
		}
		
		// Inform the callback of any errors.
		final int responseCode = response.getResponseCode();
		// Codes 20 to 29 that carry a non-empty error string reach the callback. The POIs were
		// already applied by super.
		if(responseCode >= 20 && responseCode < 30) {
			final String errorString = response.getErrorString();
			if(!TextUtils.isEmpty(errorString)) {
				ResultCallback callback = getCallback();
				if(callback != null) {
					callback.onError(errorString);
				}
			}
		}
	}
	
	@Override
	public void onResponse(ApiResponse response) {
		this.applyResponse((PoiListResponse) response);
	}
	
	/**
	 * Process all POIs anchored to the reference image with the given cache key.
	 */
	public void refreshReferenceImage(String key) {
		// POIs match by the cache key built from their anchor name. Every matching POI is sent to
		// the dispatcher, which posts the work.
		for(POI poi : (Collection<POI>) getPoiMap().values()) {
			if(poi.anchor.getKind() == AnchorKind.REFERENCE_IMAGE &&
					key.equals(cacheKey(((AnchorReferenceImage)poi.anchor).getName()))) {
				createActionDispatcher().processPoi(poi, LocationTracker.getCurrentLocation());
			}
		}
	}
	
	@Override
	public void scheduleRequest(Map params) {
		super.scheduleRequest(params);
		
		// Make sure cache misses are handled here.
		for(String key : (Set<String>) urlByKey.keySet()) {
			if(trackingController.isTargetKnown(key)) {
				trackingController.setTargetEnabled(key, true);
			} else {
				Log.d(TAG, "Restoring reference image: "+key);
				AppContext.getInstance().getImageCache().load(
						(String) urlByKey.get(key), 
						new ImageFeatureCallback(this, key));
			}
		}
	}
	
	@Override
	protected void forwardLocation(Location location) {
		// NOOP
	}
	
	@Override
	public void selectPoi(POI poi) {
		super.selectPoi(poi);
		
		Action action = firstActiveAction(poi.actions);
		if(action != null) {
			// Analytics receives "AR" when tracking is enabled and "DET" otherwise. referenceImage
			// is null for other anchor kinds.
			final String tracking = (trackingController.isTrackingEnabled() ? "AR" : "DET");
			String referenceImage = (poi.anchor.getKind() == AnchorKind.REFERENCE_IMAGE ? ((AnchorReferenceImage) poi.anchor).getName() : null);
			Analytics.trackAction(getLayer(),
					poi.id, action.getLabel(), referenceImage, tracking);
			performAction(poi, action);
		}
	}
	
	/**
	 * Check if a specified image is currently being tracked.
	 * 
	 * @param url the unique key of the image.
	 * @return true, if the image is being tracked.
	 */
	public boolean isReferenceImageActive(String url) {
		// Takes a cache key as built by cacheKey, not a URL.
		return referenceKeys.contains(url);
	}
	
	/**
	 * Get the unique image name of an image given it's key.
	 *  
	 * @param url the unique key of the image.
	 * @return the image's name.
	 */
	public String getImageName(String url) {
		final ReferenceImage i = (ReferenceImage) imageByKey.get(url);
		return (i != null ? i.name : null);
	}
	
	/**
	 * Get the reference image associated with a particular cache key.
	 *  
	 * @param url the unique key of the image.
	 * @return the reference image, or null.
	 */
	public ReferenceImage getReferenceImage(String url) {
		return (ReferenceImage) imageByKey.get(url);
	}
	
	@Override
	public void stop() {
		super.stop();
		
		// Disable all images.
		for(String key : (Set<String>) urlByKey.keySet()) {
			// Targets are disabled but kept; scheduleRequest enables them again.
			trackingController.setTargetEnabled(key, false);
		}
	}
}
