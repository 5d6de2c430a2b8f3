// Part of the stand-in for the obfuscated gesture detectors
// (com.almeros.android.multitouch.gesturedetectors), which no registry serves: what the rotate (d)
// and shove (f) detectors share. From the second finger down to the lift that leaves fewer than
// two, each follows one measure of the first two fingers and tells its listener how much it changed.
package com.almeros.android.multitouch.gesturedetectors;

import android.view.MotionEvent;

abstract class TwoFingerDetector {

    private boolean inProgress;
    private double previous;
    private float delta;

    /** Feeds a touch event; true while the gesture is in progress. */
    public boolean a(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (inProgress) {
                    // A further finger: go on from the first two fingers as they are now.
                    previous = measure(event, -1);
                } else if (event.getPointerCount() == 2) {
                    previous = measure(event, -1);
                    delta = 0;
                    inProgress = begin();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    double current = measure(event, -1);
                    delta = change(previous, current);
                    // A listener that returns false lets the change add up until it takes it.
                    if (take()) {
                        previous = current;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (inProgress && event.getPointerCount() <= 2) {
                    end();
                    inProgress = false;
                } else if (inProgress) {
                    previous = measure(event, event.getActionIndex());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    end();
                }
                inProgress = false;
                break;
            default:
                break;
        }
        return inProgress;
    }

    /** The change since the last one the listener took. */
    public float b() {
        return delta;
    }

    /** The measure of the first two fingers, leaving out the finger at skipIndex (-1: none). */
    private double measure(MotionEvent event, int skipIndex) {
        int first = skipIndex == 0 ? 1 : 0;
        int second = skipIndex == 0 || skipIndex == 1 ? 2 : 1;
        return measure(event, first, second);
    }

    /** The measure of the fingers at the two pointer indexes. */
    abstract double measure(MotionEvent event, int first, int second);

    /** How much the measure changed from previous to current. */
    abstract float change(double previous, double current);

    /** Two fingers are down: asks the listener whether to follow them. */
    abstract boolean begin();

    /** Tells the listener of a change: true when it took it. */
    abstract boolean take();

    /** Tells the listener the gesture ended. */
    abstract void end();
}
