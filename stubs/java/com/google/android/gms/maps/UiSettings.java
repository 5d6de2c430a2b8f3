// Stand-in for Google Maps (com.google.android.gms.maps), which no registry serves: the map's
// on-screen controls, which the stand-in's plain view doesn't show.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
