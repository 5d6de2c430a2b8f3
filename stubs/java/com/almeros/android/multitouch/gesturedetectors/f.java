// Stand-in for the shove-gesture detector of the obfuscated gesture detectors
// (com.almeros.android.multitouch.gesturedetectors), which no registry serves. It follows the mean
// height of the first two fingers and tells listener g how far they moved up or down together: b()
// is the vertical change in pixels since the last shove the listener took.
package com.almeros.android.multitouch.gesturedetectors;

import android.content.Context;
import android.view.MotionEvent;

public class f extends TwoFingerDetector {

    private final g listener;

    public f(Context context, g listener) {
        this.listener = listener;
    }

    /** The mean height of the two fingers. */
    @Override
    double measure(MotionEvent event, int first, int second) {
        return (event.getY(first) + event.getY(second)) / 2f;
    }

    /** Positive when the fingers move down the screen. */
    @Override
    float change(double previous, double current) {
        return (float) current - (float) previous;
    }

    @Override
    boolean begin() {
        return listener.b(this);
    }

    @Override
    boolean take() {
        return listener.a(this);
    }

    @Override
    void end() {
        listener.c(this);
    }
}
