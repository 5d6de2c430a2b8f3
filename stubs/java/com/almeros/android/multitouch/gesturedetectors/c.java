// Stand-in for the move-gesture listener of the obfuscated gesture detectors
// (com.almeros.android.multitouch.gesturedetectors), which no registry serves. Detector b calls it.
package com.almeros.android.multitouch.gesturedetectors;

public interface c {

    /** A move: b.b() is the focus change since the last move this returned true for. */
    boolean a(b detector);

    /** The gesture begins; false ignores it until the next touch down. */
    boolean b(b detector);

    /** The gesture ends. */
    void c(b detector);
}
