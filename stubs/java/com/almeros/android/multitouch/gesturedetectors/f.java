// Stand-in for the shove-gesture detector of the obfuscated gesture detectors
// (com.almeros.android.multitouch.gesturedetectors), which no registry serves. It follows the mean
// height of the first two fingers and tells listener g how far they moved up or down together.
package com.almeros.android.multitouch.gesturedetectors;

import android.content.Context;
import android.view.MotionEvent;

public class f {

    private final g listener;
    private boolean inProgress;
    private float previousY;
    private float shoveDelta;

    public f(Context context, g listener) {
        this.listener = listener;
    }

    /** Feeds a touch event; true while a shove is in progress. */
    public boolean a(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (inProgress) {
                    // A further finger: go on from the first two fingers as they are now.
                    previousY = meanY(event, -1);
                } else if (event.getPointerCount() == 2) {
                    previousY = meanY(event, -1);
                    shoveDelta = 0;
                    inProgress = listener.b(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    float current = meanY(event, -1);
                    // Positive when the fingers move down the screen.
                    shoveDelta = current - previousY;
                    if (listener.a(this)) {
                        previousY = current;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (inProgress && event.getPointerCount() <= 2) {
                    listener.c(this);
                    inProgress = false;
                } else if (inProgress) {
                    previousY = meanY(event, event.getActionIndex());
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

    /** The vertical change in pixels since the last shove the listener took. */
    public float b() {
        return shoveDelta;
    }

    /** The mean height of the first two fingers, leaving out skipIndex. */
    private static float meanY(MotionEvent event, int skipIndex) {
        int first = skipIndex == 0 ? 1 : 0;
        int second = skipIndex == 0 || skipIndex == 1 ? 2 : 1;
        return (event.getY(first) + event.getY(second)) / 2f;
    }
}
