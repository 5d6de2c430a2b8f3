package com.pelvalia.localytics;

import com.pelvalia.data.layer.Layer20;
import com.pelvalia.player.fragments.VisionCallback;

/**
 * Tags the AR scene's tracking events for the layer that is shown: reference images detected and
 * lost, QR codes tracked and untracked. Without a layer it tags nothing.
 */
public class LocalyticsLayerTracker implements VisionCallback {

	private Layer20 layer;

	public void setLayer(Layer20 layer) {
		this.layer = layer;
	}

	@Override
	public void onImageDetected(String key) {
		if (layer != null) {
			Analytics.tag("Reference image detected", "layer", layer.getName(), "referenceImage", key);
		}
	}

	@Override
	public void onImageLost(String key) {
		if (layer != null) {
			Analytics.tag("Reference image lost", "layer", layer.getName(), "referenceImage", key);
		}
	}

	@Override
	public void onImageTracked(String key, String text) {
		if (layer != null) {
			Analytics.tag("QR code tracked", "layer", layer.getName(), "key", key, "text", text);
		}
	}

	@Override
	public void onImageUntracked(String key, String text) {
		if (layer != null) {
			Analytics.tag("QR code untracked", "layer", layer.getName(), "key", key, "text", text);
		}
	}

	@Override
	public void onSceneUpdated() {
	}
}
