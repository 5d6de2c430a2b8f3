package com.pelvalia.core.scenegraph.drivers;

import android.os.SystemClock;

/**
 * A value moving linearly to its target over a duration in milliseconds, after a delay.
 */
public class AnimatedValue {

    private float from;
    private float to;
    private long start;
    private long duration;

    public AnimatedValue(float value) {
        from = value;
        to = value;
    }

    /**
     * The current value: the old one until the delay is over, the target once the duration is.
     */
    public float get() {
        long elapsed = SystemClock.uptimeMillis() - start;
        if (elapsed < 0) {
            return from;
        }
        if (duration <= 0 || elapsed >= duration) {
            duration = 0;
            return to;
        }
        return from + (to - from) * (elapsed / (float) duration);
    }

    public void set(float value, long durationMs) {
        set(value, durationMs, 0);
    }

    public void set(float value, long durationMs, long delayMs) {
        from = get();
        to = value;
        start = SystemClock.uptimeMillis() + delayMs;
        duration = durationMs;
    }
}
