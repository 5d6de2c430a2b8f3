/*
 * Owns one native tracker instance, addressed by ptr, and forwards every call to a static native
 * method with ptr as the first argument. Through it, targets are added from files, linked, enabled
 * or cleared, and camera frames are fed in. Detected keys, model-view matrices, target sizes and
 * QR data are read back the same way. The constructor creates the native object and finalize frees
 * it, while the first processFrame call also configures the camera matrix and image smoothing.
 */
package com.pelvalia.tracking;

import com.pelvalia.util.DeviceQuirks;

/**
 * A JNI bridge to the native tracking library.
 */
public class LayarTrackingController implements Tracker {

	private static final String TAG = LayarTrackingController.class.getSimpleName();

	/**
	 * Java-side copy of the last value passed to enableTracking; starts true and is returned by
	 * isTrackingEnabled without asking the native side.
	 */
	private boolean trackingEnabled;
    /**
     * Address returned by alloc(); released by delete() in finalize(), so the native object lives
     * as long as this Java object is reachable.
     */
    private long ptr;
    /**
     * Set on the first frame, so the camera matrix uses that frame's width and height; later
     * frames of another size do not change it.
     */
    private boolean configured;

    public LayarTrackingController() {
		trackingEnabled = true;
    	ptr = alloc();
    }

    @Override
	public long getCameraDelayTimestamp(long timestamp) {
		return computeCameraDelayTimestamp(ptr, timestamp);
	}
	public void clearTargets() {
		removeAllTargets(ptr);
	}
	@Override
	public void setSensorRotation(int rotation) {
		setSensorRotation(ptr, rotation);
	}
	public void setCameraDelayRange(int min, int max) {
		setCameraDelayBoundaries(ptr, min, max);
	}
	
    @Override
	public void processFrame(long timestamp, byte[] image, int width, int height) {
    	if (!configured) {
    		// The field of view is 70 degrees, passed as about 1.2217 radians (70 × π / 180).
    		setCameraMatrix(ptr, width, height, (float)Math.toRadians(70.0f));
    		// Smoothing follows the DeviceQuirks flag rather than a caller setting.
    		setImageSmoothing(ptr, DeviceQuirks.notGoogleGlass);
    		configured = true;
    	}
    	addFrame(ptr, timestamp, image, width, height);
	}

	public void addTarget(String targetKey, String pathToTarget) {
		addTargetFromFile(ptr, targetKey, pathToTarget);
	}
	public void addLinkedTarget(String targetKey, String pathToTarget, float[] offset) {
		// pathToTarget reaches the native side as its layerKey parameter.
		addTargetLink(ptr, targetKey, pathToTarget, offset);
	}
	
	public void setTargetEnabled(String targetKey, boolean active) {
		setTargetActive(ptr, targetKey, active);
	}

	@Override
	public void setPortraitOrientation(boolean portrait) {
		setPortraitOrientation(ptr, portrait);
	}

	public boolean isTargetKnown(String targetKey) {
		return hasTarget(ptr, targetKey);
	}

	public void setQrTrackingActive(boolean active) {
		setQRTrackingActive(ptr, active);
	}

	public boolean isTrackingEnabled() {
		return trackingEnabled;
	}

	@Override
	public float[] getTargetSize(String targetKey) {
		return getTargetSize(ptr, targetKey);
	}

	@Override
	public String[] getDetectedKeys(long timestamp) {
		return getDetectedKeys(ptr, timestamp);
	}

	public void clearTargetLinks(String targetKey) {
		removeTargetLinks(ptr, targetKey);
	}

	public void enableTracking(boolean enabled) {
		trackingEnabled = enabled;
		setTrackingEnabled(ptr, enabled);
	}

	@Override
	public float[] getModelViewMatrix(String targetKey) {
		return getModelViewMatrix(ptr, targetKey);
	}

	public boolean isQrCodeTarget(String targetKey) {
		return isQRCode(ptr, targetKey);
	}
	
	public String readQrCode(String targetKey) {
		return getQRCodeData(ptr, targetKey);
	}
	
	@Override
	protected void finalize() {
		delete(ptr);
	}

	private static native void delete(long ptr);
	private static native long alloc();
	private static native long computeCameraDelayTimestamp(long ptr, long timestamp);
	private static native float[] getModelViewMatrix(long ptr, String targetKey);
	private static native void setSensorRotation(long ptr, int degrees);
	private static native void setCameraDelayBoundaries(long ptr, int minDelay, int maxDelay);
	private static native String[] getDetectedKeys(long ptr, long timestamp);
	private static native void setPortraitOrientation(long ptr, boolean portrait); 
	private static native void setTrackingEnabled(long ptr, boolean enabled);
	private static native boolean hasTarget(long ptr, String targetKey);
	private static native float[] getTargetSize(long ptr, String targetKey);
	private static native void setCameraMatrix(long ptr, int width, int height, float fov);
	private static native void addTargetFromFile(long ptr, String targetKey, String path);
	private static native void setTargetActive(long ptr, String key, boolean active);
	private static native void setQRTrackingActive(long ptr, boolean active);
	private static native boolean isQRCode(long ptr, String key);
	private static native String getQRCodeData(long ptr, String key);
	private static native void addFrame(long ptr, long timestamp, byte[] data, int width, int height);
	private static native void removeTargetLinks(long ptr, String targetKey);
	private static native void addTargetLink(long ptr, String targetKey, String layerKey, float[] offset);
	private static native void setImageSmoothing(long ptr, boolean active);
	private static native void removeAllTargets(long ptr);

}
