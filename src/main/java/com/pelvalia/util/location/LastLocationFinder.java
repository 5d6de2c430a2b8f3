package com.pelvalia.util.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.List;

/**
 * A naive utility methods to find best last location. In addition to get last
 * remembered location. If a listener is set, it will also fetch a better
 * position by requesting location update.
 */
public class LastLocationFinder {

    protected static String logTag = LastLocationFinder.class.getSimpleName();

    protected LocationManager locationManager;
    protected Criteria criteria;
    protected LocationListener listener;
    protected Context context;
    /** listener for single location updates */
    protected LocationListener updateListener = new LastLocationListener(this);

    public LastLocationFinder(Context context) {
        this.context = context;
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        criteria = new Criteria();
        // Coarse accuracy applies only to the single update request below.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
    }

    /**
     * Returns the most accurate and timely previously detected location. Where
     * the last result is beyond the specified maximum distance or latency a
     * one-off location update is returned via the means of a callback function
     * on the LocationListener.
     * 
     * @param maxDistance
     *            Maximum distance desired.
     * @param minTime
     *            Oldest acceptable fix time in milliseconds.
     */
    public Location findBestLastLocation(int maxDistance, long minTime) {
        Location bestResult = null;
        float bestAccuracy = Float.MAX_VALUE;
        long bestTime = Long.MIN_VALUE;

        // Iterate through all the providers on the system, keeping
        // note of the most accurate result within the acceptable time limit.
        // If no result is found within maxTime, return the newest Location.
        List<String> matchingProviders = locationManager.getAllProviders();
        for (String provider : matchingProviders) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                float accuracy = location.getAccuracy();
                long time = location.getTime();
                // A fix newer than minTime wins on accuracy. A fix at exactly minTime matches
                // neither branch.
                if (time > minTime && accuracy < bestAccuracy) {
                    bestResult = location;
                    bestAccuracy = accuracy;
                    bestTime = time;
                }
                else if (time < minTime && bestAccuracy == Float.MAX_VALUE
                        && time > bestTime) {
                    // An older fix is kept only while no newer fix has been found, and the newest
                    // of those wins. A later newer fix can still replace it.
                    bestResult = location;
                    bestTime = time;
                }
            }
        }

        // If the best result is beyond the allowed time limit, or the accuracy
        // of the best result is wider than the acceptable maximum distance, request a single update.
        if (listener != null
                && (bestTime < minTime || bestAccuracy > maxDistance)
                && !locationManager.getProviders(criteria, true).isEmpty()) {
            // With maxDistance 0, any fix with nonzero accuracy triggers the request, and so does
            // having no fix at all (bestTime stays Long.MIN_VALUE). The request is made only with
            // a listener set and a matching enabled provider, and the result goes to
            // updateListener.
            locationManager
                    .requestSingleUpdate(criteria, updateListener, null);
        }

        return bestResult;
    }

    public void stopUpdates() {
        // Cancels only the single-update listener.
        locationManager.removeUpdates(updateListener);
    }

    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

}
