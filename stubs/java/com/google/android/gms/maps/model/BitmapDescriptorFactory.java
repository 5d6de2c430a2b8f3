// Stand-in for Google Maps (com.google.android.gms.maps), which no registry serves: makes the
// default marker image in a given hue.
package com.google.android.gms.maps.model;

import android.graphics.Color;

public final class BitmapDescriptorFactory {

    /** The default marker tinted with the hue (0-360 degrees), full saturation and value. */
    public static BitmapDescriptor defaultMarker(float hue) {
        if (hue < 0f || hue >= 360f) {
            throw new IllegalArgumentException("hue must be in [0, 360)");
        }
        return new BitmapDescriptor(Color.HSVToColor(new float[] { hue, 1f, 1f }));
    }
}
