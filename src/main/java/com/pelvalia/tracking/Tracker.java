package com.pelvalia.tracking;

import com.pelvalia.camera.CameraFrameSink;

/**
 * A frame sink that also reports detected targets and their pose per timestamp.
 */
public interface Tracker extends CameraFrameSink {

	long getCameraDelayTimestamp(long timestamp);
	void setSensorRotation2(int rotation);
	void setPortraitOrientation2(boolean portrait);
	float[] getTargetSize2(String targetKey);
	String[] getDetectedKeys2(long timestamp);
	float[] getModelViewMatrix2(String targetKey);

}
