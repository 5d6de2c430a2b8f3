// Stand-in for the move-gesture detector of the obfuscated gesture detectors
// (com.almeros.android.multitouch.gesturedetectors), which no registry serves. It follows the focus
// point (the mean of the fingers down) and tells listener c how far it moved.
package com.almeros.android.multitouch.gesturedetectors;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class b {

    private final c listener;
    private boolean inProgress;
    private final PointF previousFocus = new PointF();
    private final PointF focusDelta = new PointF();

    public b(Context context, c listener) {
        this.listener = listener;
    }

    /** Feeds a touch event; true while a move is in progress. */
    public boolean a(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                focus(event, -1, previousFocus);
                focusDelta.set(0, 0);
                inProgress = listener.b(this);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The focus jumps when a finger is added or lifted: start again from the new one.
                focus(event, event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1, previousFocus);
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    PointF current = new PointF();
                    focus(event, -1, current);
                    focusDelta.set(current.x - previousFocus.x, current.y - previousFocus.y);
                    // A listener that returns false lets the change add up until it takes it.
                    if (listener.a(this)) {
                        previousFocus.set(current);
                    }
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

    /** The focus change in pixels since the last move the listener took. */
    public PointF b() {
        return focusDelta;
    }

    private static void focus(MotionEvent event, int skipIndex, PointF out) {
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex) {
                continue;
            }
            x += event.getX(i);
            y += event.getY(i);
            count++;
        }
        if (count > 0) {
            out.set(x / count, y / count);
        }
    }
}
