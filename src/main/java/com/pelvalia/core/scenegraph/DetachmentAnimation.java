package com.pelvalia.core.scenegraph;

import android.os.SystemClock;

import com.pelvalia.core.scenegraph.drivers.Driver;

/**
 * Moves detached content from where its image was last tracked to its place in front of the
 * camera: over a duration in the animated (3D) mode, at once in the flat mode.
 */
public class DetachmentAnimation implements Driver {

    private final float[] from = new float[16];
    private final float[] to = new float[16];
    private final long durationUs;
    private final long startUs;
    private boolean animated = true;
    private float sensitivity;

    /**
     * @param from the tracked pose the content starts from, null to start in place
     * @param to the pose the content settles at
     */
    public DetachmentAnimation(float[] from, float[] to, long durationUs, float sensitivity) {
        System.arraycopy(to, 0, this.to, 0, 16);
        System.arraycopy(from != null ? from : to, 0, this.from, 0, 16);
        this.durationUs = durationUs;
        this.sensitivity = sensitivity;
        this.startUs = SystemClock.uptimeMillis() * 1000L;
    }

    public synchronized void setAnimated(boolean animated) {
        this.animated = animated;
    }

    /**
     * How strongly the detached content turns with the device's tilt, 0 (not at all) to 1.
     */
    public synchronized void setSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
    }

    /**
     * Progress from 0 (at the tracked pose) to 1 (settled).
     */
    private synchronized float getProgress() {
        if (!animated || durationUs <= 0) {
            return 1.0f;
        }
        float t = (SystemClock.uptimeMillis() * 1000L - startUs) / (float) durationUs;
        return Math.max(0.0f, Math.min(1.0f, t));
    }

    /**
     * Whether the content has settled in its 3D pose; never in the flat mode.
     */
    public synchronized boolean isSettled() {
        return animated && getProgress() >= 1.0f;
    }

    @Override
    public void applyTransform(float[] m) {
        float t = getProgress();
        float[] pose = new float[16];
        for (int i = 0; i < 16; i++) {
            pose[i] = from[i] + (to[i] - from[i]) * t;
        }
        Driver.concat(m, pose);
    }
}
