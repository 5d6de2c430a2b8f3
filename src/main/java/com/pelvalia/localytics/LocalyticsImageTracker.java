package com.pelvalia.localytics;

import android.os.SystemClock;

import com.pelvalia.player.scenegraph.TrackedImageNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Times how long each QR code image stays tracked: the first tracked frame starts the clock, the
 * loss tags the event with the code's text and the seconds it was seen.
 */
public class LocalyticsImageTracker {

	private final Map<String, Long> startByKey = new HashMap<String, Long>();
	private final Map<String, String> textByKey = new HashMap<String, String>();

	public void onImageTracked(String key, TrackedImageNode node) {
		if (!startByKey.containsKey(key)) {
			startByKey.put(key, SystemClock.elapsedRealtime());
			textByKey.put(key, node != null ? node.getText() : null);
		}
	}

	public void onImageLost(String key) {
		Long start = startByKey.remove(key);
		String text = textByKey.remove(key);
		if (start != null) {
			Analytics.tag("QR code seen", "key", key, "text", text, "seconds",
					String.valueOf((SystemClock.elapsedRealtime() - start) / 1000));
		}
	}
}
