package com.pelvalia.core.scenegraph.drivers;

import android.opengl.Matrix;

/**
 * Fits the axis-aligned bounding box of a node's content into a unit square in front of the
 * camera, then applies the user's scale, move (center), tilt and rotation. Each value may change
 * at once (duration 0) or over a duration in milliseconds; the getters give the current value.
 */
public class AABBFitDriver implements Driver {

    /** Limits kept by the setters when asked to clamp. */
    private static final float MIN_SCALE = 0.25f;
    private static final float MAX_SCALE = 4.0f;
    private static final float MAX_TILT = (float) (Math.PI / 2);

    private final AnimatedValue scale = new AnimatedValue(1.0f);
    private final AnimatedValue tilt = new AnimatedValue(0.0f);
    private final AnimatedValue rotation = new AnimatedValue(0.0f);
    private final float[] center = new float[2];
    private final float[] min = { -0.5f, -0.5f, 0.0f };
    private final float[] max = { 0.5f, 0.5f, 0.0f };

    /**
     * The content's bounding box, in the node's own units.
     */
    public synchronized void setBounds(float[] min, float[] max) {
        System.arraycopy(min, 0, this.min, 0, 3);
        System.arraycopy(max, 0, this.max, 0, 3);
    }

    public synchronized float getScale() {
        return scale.get();
    }

    /**
     * @param clamp whether to keep the scale between MIN_SCALE and MAX_SCALE
     */
    public synchronized void setScale(float value, long durationMs, boolean clamp) {
        scale.set(clamp ? Math.max(MIN_SCALE, Math.min(MAX_SCALE, value)) : value, durationMs);
    }

    /**
     * Tilt in radians: 0 faces the camera, MAX_TILT lies flat.
     */
    public synchronized float getTilt() {
        return tilt.get();
    }

    public synchronized void setTilt(float value, long durationMs, boolean clamp) {
        tilt.set(clamp ? Math.max(0.0f, Math.min(MAX_TILT, value)) : value, durationMs);
    }

    /**
     * Rotation about the content's normal, in radians.
     */
    public synchronized float getRotation() {
        return rotation.get();
    }

    /**
     * @param clamp whether to wrap the angle into -PI..PI
     */
    public synchronized void setRotation(float value, long durationMs, boolean clamp) {
        if (clamp) {
            value = (float) Math.atan2(Math.sin(value), Math.cos(value));
        }
        rotation.set(value, durationMs);
    }

    /**
     * The content's center on the view plane, {x, y}.
     */
    public synchronized float[] getCenter() {
        return center.clone();
    }

    public synchronized void setCenter(float x, float y) {
        center[0] = x;
        center[1] = y;
    }

    @Override
    public synchronized void applyTransform(float[] m) {
        float width = max[0] - min[0];
        float height = max[1] - min[1];
        float side = Math.max(width, height);
        float fit = side > 0 ? 1.0f / side : 1.0f;

        Matrix.translateM(m, 0, center[0], center[1], 0.0f);
        Matrix.rotateM(m, 0, (float) -Math.toDegrees(tilt.get()), 1.0f, 0.0f, 0.0f);
        Matrix.rotateM(m, 0, (float) Math.toDegrees(rotation.get()), 0.0f, 0.0f, 1.0f);
        float s = fit * scale.get();
        Matrix.scaleM(m, 0, s, s, s);
        Matrix.translateM(m, 0, -(min[0] + max[0]) / 2, -(min[1] + max[1]) / 2, -(min[2] + max[2]) / 2);
    }
}
