// Stand-in for Google Maps (com.google.android.gms.maps), which no registry serves: a marker's
// image, here the colour of the default marker it was made for.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int color;

    BitmapDescriptor(int color) {
        this.color = color;
    }
}
