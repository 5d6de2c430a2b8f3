// Stand-in for Google Maps (com.google.android.gms.maps), which no registry serves: what a marker
// is added with (position, title, icon; the stand-in opens no info window to show a snippet in).
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    String title;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
