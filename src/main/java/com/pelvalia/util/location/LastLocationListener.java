package com.pelvalia.util.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Takes the one location update that LastLocationFinder asked for, hands it to the finder's
 * listener and stops listening.
 */
class LastLocationListener implements LocationListener {

    final LastLocationFinder finder;

    LastLocationListener(LastLocationFinder finder) {
        this.finder = finder;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (finder.listener != null && location != null) {
            finder.listener.onLocationChanged(location);
        }
        finder.stopUpdates();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
