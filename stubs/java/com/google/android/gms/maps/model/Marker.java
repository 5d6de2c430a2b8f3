// Stand-in for Google Maps (com.google.android.gms.maps), which no registry serves: a marker on the
// map. Each marker gets a new id; the map shows it as a view that a tap on calls the map's marker
// click listener.
package com.google.android.gms.maps.model;

public final class Marker {

    /** Told when a marker is removed, so the map can drop it. */
    public interface Owner {
        void onMarkerRemoved(Marker marker);
    }

    private final String id;
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private Owner owner;

    public Marker(String id, MarkerOptions options, Owner owner) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        this.id = id;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
        this.owner = owner;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** The marker's colour: its icon's, or the default marker's red. */
    public int getColor() {
        return icon != null ? icon.color : 0xffff0000;
    }

    /** Removing twice does nothing. */
    public void remove() {
        if (owner != null) {
            Owner o = owner;
            owner = null;
            o.onMarkerRemoved(this);
        }
    }

    /** Forgets its map without telling it (the map was cleared). */
    public void detach() {
        owner = null;
    }
}
