/*
 * Keeps a process-wide latest location and forwards updates to LocationCallback listeners and to a
 * ReverseGeocoder. The constructor builds a LastLocationFinder with this tracker as its listener,
 * so its one-off update also arrives through onLocationChanged. It also replaces the static
 * geocoder, reads the permission and seeds the last known fix, and loads the fixed-location
 * preferences. After start, each fix is stored in the static lastLocation, and then a
 * LocationNotifier decides whether to pass it on. When enabled in preferences, a fixed location
 * takes the place of live fixes in getCurrentLocation and addListener.
 */
package com.pelvalia.util.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;

import java.util.HashSet;
import java.util.List;

/**
 * Convenient way for clients to start receiving the last known location.
 *
 */
public class LocationTracker implements LocationListener {

    private static final String logTag = LocationTracker.class.getSimpleName();

    /**
     * This is static, so it is shared by every tracker instance.
     */
    private static Location lastLocation = null;
    /**
     * Every new tracker replaces this. loadFixedLocation dereferences it when the enabled flag
     * changes, so a tracker must be constructed before that can happen.
     */
    static ReverseGeocoder reverseGeocoder;

    private final LocationManager locationManager;
    private final LastLocationFinder locationFinder;

    private boolean hasPermission;
    private boolean started;
    /** last location that was passed on to the listeners */
    Location bestLocation = null;

    private final Location placeholderLocation = new Location(logTag);

    /**
     * Holds LocationCallback objects. All access locks on the set itself, and LocationNotifier
     * iterates it under the same lock.
     */
    HashSet listeners = new HashSet();

    private static Location fixedLocation;
    private static boolean fixedEnabled;

    /**
     * @param ctx
     */
    public LocationTracker(final Context ctx) {
        locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        locationFinder = new LastLocationFinder(ctx);

        // This geocoder must exist before loadFixedLocation below, which may call it.
        reverseGeocoder = new ReverseGeocoder(ctx);
        // Set before refreshPermission, so the first findBestLastLocation can already request a
        // single update that is delivered to this tracker.
        locationFinder.setListener(this);
        refreshPermission(ctx);
        loadFixedLocation(ctx);
    }

    /** reads the fixed location settings from the preferences */
    public static void loadFixedLocation(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        boolean enable = prefs.getBoolean("prefs.location.fixed", false);
        ReverseGeocoder.loadPrefs(ctx);

        try {
            if (fixedLocation == null) {
                // The same object is reused, so holders of an earlier reference see the new
                // coordinates.
                fixedLocation = new Location("FIXED_LOCATION");
            }

            // Missing keys give "0". A non-numeric string throws, and the catch disables the fixed
            // location. If the latitude parses but the longitude does not, the latitude is already
            // changed.
            String latStr = prefs.getString("prefs.location.lat", "0");
            String lonStr = prefs.getString("prefs.location.lon", "0");
            fixedLocation.setLatitude(Double.parseDouble(latStr));
            fixedLocation.setLongitude(Double.parseDouble(lonStr));

            // The geocoder is told only when the flag flips. New coordinates under an unchanged
            // flag do not trigger a lookup here.
            if (enable != fixedEnabled) {
                fixedEnabled = enable;
                reverseGeocoder.updateLocation(getCurrentLocation());
            }
        }
        catch (java.lang.NumberFormatException e) {
            fixedEnabled = false;
        }

    }

    /**
     * @return the fixed location if enabled, the last received location otherwise
     */
    public static Location getCurrentLocation() {
        return fixedEnabled ? fixedLocation : lastLocation;
    }

    /**
     * Requests updates from the best fine provider if a location is already
     * known, otherwise from all enabled providers.
     */
    private void requestUpdates() {
        // Clears this tracker's current registrations before registering again, so calls from
        // onStatusChanged re-select providers from scratch.
        removeUpdates();
        Criteria criteria;
        String bestProvider = null;

        // Once a fix exists, only the best enabled fine-accuracy provider is used, with zero
        // minimum time and distance. If no provider qualifies, no updates are requested.
        if (lastLocation != null) {
            criteria = new Criteria();
            // define criteria for best location provider and query it
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            bestProvider = locationManager.getBestProvider(criteria, true);

            if (bestProvider != null) {
                locationManager.requestLocationUpdates(bestProvider, 0, 0, this);
            }
        } else {
            // no location yet: listen to all enabled providers
            for (final String provider : locationManager.getProviders(true)) {
                // getProviders(true) lists only enabled providers, and the passive one can be
                // among them.
                locationManager.requestLocationUpdates(provider, 0, 0, this);
            }
        }
    }

    private void removeUpdates() {
        locationManager.removeUpdates(this);
    }

    public ReverseGeocoder getReverseGeocoder() {
        return reverseGeocoder;
    }

    public void refreshPermission(Context context) {
        boolean wasRunning = started;
        // stop() clears started, so wasRunning holds the earlier state used below.
        stop();
        hasPermission = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                == PackageManager.PERMISSION_GRANTED;

        if (hasPermission) {
            // With minTime 0, any fix newer than the epoch competes on accuracy. With maxDistance
            // 0, any non-zero accuracy also triggers a single update. If no provider has a fix,
            // lastLocation becomes null.
            lastLocation = locationFinder.findBestLastLocation(0, 0l);
        }
        if (wasRunning)
            start();
    }

    /**
     * Registers a callback; it receives the fixed location, or the last known
     * location, immediately if one is available.
     *
     * @param callback
     */
    public void addListener(LocationCallback callback) {
        synchronized (listeners) {
            // While the fixed location is enabled, the callback gets it once and is not added to
            // the set, so it receives no later updates.
            if (fixedEnabled) {
                if (fixedLocation != null)
                    callback.onLocationFound(fixedLocation);
            } else if (!listeners.contains(callback)) {
                listeners.add(callback);
                if (lastLocation != null) {
                    callback.onLocationFound(lastLocation);
                }
            }
        }
    }

    public void removeListener(LocationCallback callback) {
        synchronized (listeners) {
            listeners.remove(callback);
        }
    }

    /**
     * @return true if a non-passive provider exists and is enabled, and false
     *         otherwise
     */
    public boolean hasEnabledProvider() {
        boolean bRet = false;
        List<String> providers = locationManager.getProviders(true);
        for (final String provider : providers) {
            // The passive provider is skipped. The first other enabled provider ends the loop.
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider))
                if (locationManager.isProviderEnabled(provider)) {
                    bRet = true;
                    break;
                }
        }
        return bRet;
    }

    public void start() {
        // Repeated calls do nothing once started. The flag is set even without permission, so a
        // later refreshPermission that gains permission restarts updates.
        if (!started) {
            if (hasPermission) {
                requestUpdates();
                if (lastLocation == null) {
                    locationFinder.setListener(this);
                    lastLocation = locationFinder.findBestLastLocation(0, 0l);
                }
            }
            started = true;
        }
    }

    public void stop() {
        // Unregistering is only attempted while permission is held. started is cleared either way.
        if (hasPermission) {
            locationFinder.stopUpdates();
            removeUpdates();
        }
        started = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // Stored before the notifier runs, because the notifier reads getCurrentLocation. With
            // the fixed location enabled, it sees the fixed location instead of this fix.
            lastLocation = location;
            notifier.run();
        }
    }

    /**
     * Instance initialisers run before the constructor body, so this exists before any update can
     * arrive.
     */
    private Runnable notifier = new LocationNotifier(this);

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Any status change re-registers through requestUpdates, which again picks one best
        // provider or all enabled ones depending on whether a fix is stored.
        requestUpdates();
    }
}
