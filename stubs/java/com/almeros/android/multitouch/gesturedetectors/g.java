// Stand-in for the shove-gesture listener of the obfuscated gesture detectors
// (com.almeros.android.multitouch.gesturedetectors), which no registry serves. Detector f calls it.
package com.almeros.android.multitouch.gesturedetectors;

public interface g {

    /** A shove: f.b() is the vertical change in pixels since the last shove this returned true for. */
    boolean a(f detector);

    /** Two fingers are down; false ignores them until the next second finger. */
    boolean b(f detector);

    /** A finger of the two is lifted. */
    void c(f detector);
}
