/*
 * Tracking operations the app calls on a tracker besides receiving frames: timestamp correction,
 * orientation input, and per-target size, pose and detection queries.
 */
package com.pelvalia.tracking;

import com.pelvalia.camera.CameraFrameSink;

public interface Tracker extends CameraFrameSink {

	long getCameraDelayTimestamp(long timestamp);
	void setSensorRotation(int rotation);
	void setPortraitOrientation(boolean portrait);
	float[] getTargetSize(String targetKey);
	String[] getDetectedKeys(long timestamp);
	float[] getModelViewMatrix(String targetKey);

}
