package com.pelvalia.camera;

/**
 * Receives every camera preview frame (NV21) with its timestamp.
 */
public interface CameraFrameSink {

	void processFrame(long timestamp, byte[] image, int width, int height);
}
