// Stand-in for the rotate-gesture detector of the obfuscated gesture detectors
// (com.almeros.android.multitouch.gesturedetectors), which no registry serves. It follows the angle
// of the line through the first two fingers and tells listener e how far it turned.
package com.almeros.android.multitouch.gesturedetectors;

import android.content.Context;
import android.view.MotionEvent;

public class d {

    private final e listener;
    private boolean inProgress;
    private double previousAngle;
    private float rotationDelta;

    public d(Context context, e listener) {
        this.listener = listener;
    }

    /** Feeds a touch event; true while a rotation is in progress. */
    public boolean a(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (inProgress) {
                    // A further finger: go on from the first two fingers as they are now.
                    previousAngle = angle(event, -1);
                } else if (event.getPointerCount() == 2) {
                    previousAngle = angle(event, -1);
                    rotationDelta = 0;
                    inProgress = listener.b(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    double current = angle(event, -1);
                    // Screen y grows downward, so previous minus current is positive for a
                    // counter-clockwise turn as the user sees it.
                    double delta = Math.toDegrees(previousAngle - current);
                    while (delta > 180) delta -= 360;
                    while (delta <= -180) delta += 360;
                    rotationDelta = (float) delta;
                    if (listener.a(this)) {
                        previousAngle = current;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (inProgress && event.getPointerCount() <= 2) {
                    listener.c(this);
                    inProgress = false;
                } else if (inProgress) {
                    previousAngle = angle(event, event.getActionIndex());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    listener.c(this);
                }
                inProgress = false;
                break;
            default:
                break;
        }
        return inProgress;
    }

    /** The rotation in degrees since the last rotation the listener took. */
    public float b() {
        return rotationDelta;
    }

    /** The angle of the line from the first to the second finger, leaving out skipIndex. */
    private static double angle(MotionEvent event, int skipIndex) {
        int first = skipIndex == 0 ? 1 : 0;
        int second = skipIndex == 0 || skipIndex == 1 ? 2 : 1;
        return Math.atan2(event.getY(second) - event.getY(first), event.getX(second) - event.getX(first));
    }
}
