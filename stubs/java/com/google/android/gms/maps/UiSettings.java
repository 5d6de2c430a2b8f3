// Stand-in for Google Maps (com.google.android.gms.maps), which no registry serves: the map's
// on-screen controls, kept as flags.
package com.google.android.gms.maps;

public final class UiSettings {

    boolean compassEnabled = true;
    boolean zoomControlsEnabled = true;
    boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
