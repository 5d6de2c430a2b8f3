package com.pelvalia.util.location;

import android.location.Location;

import java.util.HashSet;

class LocationNotifier implements Runnable {
    final LocationTracker owner;

    LocationNotifier(LocationTracker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Location tmp = LocationTracker.getCurrentLocation();
        // Passes with nothing cached, for any gps fix, or when the new fix is more accurate (a
        // smaller radius). For example, cached 10 and new 5 passes, while new 50 does not.
        boolean locChanged = owner.bestLocation == null // nothing cached
                || "gps".equals(tmp.getProvider())
                || tmp.getAccuracy() < owner.bestLocation.getAccuracy();
        if (locChanged) {
            synchronized (owner.listeners) {
                for (LocationCallback dude : (HashSet<LocationCallback>) owner.listeners) {
                    dude.onLocationFound(tmp);
                }
            }

            // The cache is updated after listeners run. Geocoding then applies its own
            // 0.001-degree threshold.
            owner.bestLocation = tmp;
            LocationTracker.reverseGeocoder.updateLocation(tmp);
        }
    }
}
