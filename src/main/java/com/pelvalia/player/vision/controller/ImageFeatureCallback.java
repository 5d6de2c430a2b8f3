/*
 * Receives the cached feature data for one reference image and registers it with the owner's
 * tracking controller under the key fixed at construction. The target is enabled only while the
 * owner is requesting.
 */
package com.pelvalia.player.vision.controller;

import android.util.Log;

import com.pelvalia.data.cache.CacheCallback;

class ImageFeatureCallback implements CacheCallback {
	private String key;

	final ReferenceImageController owner;
	
	
	public ImageFeatureCallback(ReferenceImageController owner, String _key) {
		this.owner = owner;
		key = _key;
	}

	@Override
	public void onLoaded(String url, Object data) {
		// The cached data is expected to be the feature source as a String.
		onImageFeaturesLoaded(url, (String) data);
	}

	public void onImageFeaturesLoaded(String url, String source) {
		owner.trackingController.addTarget(key, source);
		owner.trackingController.setTargetEnabled(key, owner.isRequesting());
	}

	@Override
	public void onLoadFailed(String message) {
		// A failure is only logged. ReferenceImageController.scheduleRequest later reloads any key
		// the tracker does not know.
		Log.e(ReferenceImageController.TAG, "Could not load image features: "+ message);
	}
}
