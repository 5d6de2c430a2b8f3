package com.pelvalia.localytics;

import android.os.SystemClock;

import com.pelvalia.data.layer.Layer20;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Times each tracking session of a reference image: from its first tracked frame to its loss. The
 * loss tags the event with the layer, the image, the view mode ("AR" or "DET"), the number of
 * augments it had and the seconds it was tracked.
 */
public class LocalyticsSessionTracker {

	private Layer20 layer;
	private String mode = "AR";
	private final Map<String, Long> startByKey = new HashMap<String, Long>();
	private final Map<String, Integer> poiCountByKey = new HashMap<String, Integer>();

	public void setLayer(Layer20 layer) {
		this.layer = layer;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	/** The POIs are those anchored to the image; null counts as none. */
	public void onImageTracked(String key, Collection pois) {
		if (!startByKey.containsKey(key)) {
			startByKey.put(key, SystemClock.elapsedRealtime());
		}
		poiCountByKey.put(key, pois == null ? 0 : pois.size());
	}

	public void onImageLost(String key) {
		Long start = startByKey.remove(key);
		Integer pois = poiCountByKey.remove(key);
		if (start != null) {
			Analytics.tag("Tracking session", "layer", layer != null ? layer.getName() : null,
					"referenceImage", key, "mode", mode, "augments", String.valueOf(pois),
					"seconds", String.valueOf((SystemClock.elapsedRealtime() - start) / 1000));
		}
	}
}
