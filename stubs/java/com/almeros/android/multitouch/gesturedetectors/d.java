// Stand-in for the rotate-gesture detector of the obfuscated gesture detectors
// (com.almeros.android.multitouch.gesturedetectors), which no registry serves. It follows the angle
// of the line through the first two fingers and tells listener e how far it turned: b() is the
// rotation in degrees since the last rotation the listener took.
package com.almeros.android.multitouch.gesturedetectors;

import android.content.Context;
import android.view.MotionEvent;

public class d extends TwoFingerDetector {

    private final e listener;

    public d(Context context, e listener) {
        this.listener = listener;
    }

    /** The angle of the line from the first to the second finger. */
    @Override
    double measure(MotionEvent event, int first, int second) {
        return Math.atan2(event.getY(second) - event.getY(first), event.getX(second) - event.getX(first));
    }

    @Override
    float change(double previous, double current) {
        // Screen y grows downward, so previous minus current is positive for a counter-clockwise
        // turn as the user sees it.
        double delta = Math.toDegrees(previous - current);
        while (delta > 180) delta -= 360;
        while (delta <= -180) delta += 360;
        return (float) delta;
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
