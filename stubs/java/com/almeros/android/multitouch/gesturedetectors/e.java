// Stand-in for the rotate-gesture listener of the obfuscated gesture detectors
// (com.almeros.android.multitouch.gesturedetectors), which no registry serves. Detector d calls it.
package com.almeros.android.multitouch.gesturedetectors;

public interface e {

    /** A rotation: d.b() is the change in degrees since the last rotation this returned true for. */
    boolean a(d detector);

    /** Two fingers are down; false ignores them until the next second finger. */
    boolean b(d detector);

    /** A finger of the two is lifted. */
    void c(d detector);
}
