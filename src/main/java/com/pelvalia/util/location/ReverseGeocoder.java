package com.pelvalia.util.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Get an address from the last resolved location.
 *
 * @see {@link LocationTracker}
 */
public class ReverseGeocoder {
    /**
     * The static fields are shared by every instance, and each new instance reruns detectCountry.
     */
    static Address lastAddress;
    static String countryCode;
    boolean simCountryFound;
    final HashSet listeners = new HashSet();
    String countryName;
    ReverseGeocodeTask pendingTask;

    private static final String logTag = ReverseGeocoder.class.getSimpleName();
    /** used to check for big changes */
    private Location lastLocation = new Location(logTag);
    private final Geocoder geocoder;

    /** ISO-3166 2-letter country code (set by user) */
    private static String prefCountryCode;
    /** ISO-3166 2-letter country code (network) */
    private static String networkCountryCode;
    private static String languageTag;

    public ReverseGeocoder(Context ctx) {
        geocoder = new Geocoder(ctx);

        // detect country and language
        detectCountry(ctx);
    }

    /**
     * @return {@link Address} if one has been deduced, null otherwise
     * @see #addListener(AddressListener)
     */
    public static Address getLastAddress() {
        return lastAddress;
    }

    /**
     * detected country code, or the user's preferred one if withOverride is
     * set and a preference other than "AUTO" exists
     */
    public static String getCountryCode(boolean withOverride) {
        // With withOverride and a pref of "NL", returns "NL". A null or "AUTO" pref, or
        // withOverride false, returns the detected code.
        return (!withOverride || prefCountryCode == null || "AUTO"
                .equals(prefCountryCode)) ? countryCode : prefCountryCode;
    }

    public static void loadPrefs(final Context ctx) {
        prefCountryCode = PreferenceManager.getDefaultSharedPreferences(ctx)
                .getString("prefs.location.countrycode", null);
    }

    /**
     * Looks up the first address for the given location; null if none is found.
     */
    Address reverseGeocode(Location loc) {
        if (loc == null)
            return null;
        try {
            final List<Address> addresses = geocoder.getFromLocation(
                    loc.getLatitude(), loc.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty())
                return addresses.get(0);
        } catch (IllegalArgumentException e) {
            // invalid coordinates
        } catch (IOException e) {
        }
        return null;
    }

    /** ISO-3166 2-letter country code, broadcast from GSM network */
    public static String getNetworkCountryCode() {
        return networkCountryCode;
    }

    private void detectCountry(Context ctx) {
        // Detection runs until this instance has found a SIM country. updateLanguageTag runs
        // either way.
        if (TextUtils.isEmpty(countryCode) || !simCountryFound) {
            final TelephonyManager mgr = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (mgr != null) {
                // CDMA counts as a SIM country, so a geocoded country will not replace "US".
                if (mgr.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    // CDMA phones are assumed to be in the US
                    countryCode = "US";
                    simCountryFound = true;
                } else {
                    // Upper-cased so codes compare consistently, for example "nl" becomes "NL".
                    final String simCountry = mgr.getSimCountryIso().toUpperCase();
                    simCountryFound = !TextUtils.isEmpty(simCountry);
                    if (simCountryFound) {
                        countryCode = simCountry;
                    } else {
                        // Can be empty when the default locale has no country.
                        countryCode = Locale.getDefault().getCountry().toUpperCase();
                    }
                    final String networkCountry = mgr.getNetworkCountryIso().toUpperCase();
                    if (!TextUtils.isEmpty(networkCountry)) {
                        networkCountryCode = networkCountry;
                    } else
                        networkCountryCode = null;
                }
            } else {
                countryCode = Locale.getDefault().getCountry().toUpperCase();
                simCountryFound = false;
                networkCountryCode = null;
            }
        }
        updateLanguageTag();
    }

    /**
     * @return uppercase ISO-639 language code, with "-CN" or "-TW" appended
     *         for Chinese
     */
    public static String getLanguageTag() {
        return languageTag;
    }

    /**
     * "en" gives "EN", zh_CN gives "ZH-CN", and every other Chinese locale gives "ZH-TW". The
     * first call or a changed tag triggers a new geocode.
     */
    private synchronized String updateLanguageTag() {
        final Locale locale = Locale.getDefault();
        String newTag = locale.getLanguage().toUpperCase();
        if ("ZH".equals(newTag))
            // force chinese to dialect, instead of branding country
            newTag += Locale.SIMPLIFIED_CHINESE.equals(locale) ? "-CN" : "-TW";

        if (languageTag == null || !newTag.equals(languageTag)) {
            languageTag = newTag;
            updateLocation(LocationTracker.getCurrentLocation());
        }
        return languageTag;
    }

    /**
     * resolves a new Address for the specified location if applicable:
     * <ul>
     * <li>number of listeners > 0</li>
     * <li>new lat/lon differs from the old lat/lon by at least 0.001
     * degrees</li>
     * </ul>
     *
     * @see #addListener(AddressListener)
     */
    public void updateLocation(Location location) {
        if (location == null)
            return;

        synchronized (this) {
            synchronized (listeners) {
                // With no listeners, nothing is geocoded and lastLocation is not moved, so the
                // first location after a listener is added still goes through.
                if (listeners.isEmpty())
                    return;
            }

            // lastLocation starts at 0,0, so a first fix within 0.001 degrees (about 111 m of
            // latitude) of 0,0 is skipped.
            if (lastLocation != null) {
                final double lastLat = lastLocation.getLatitude();
                final double lastLon = lastLocation.getLongitude();
                final double nowLat = location.getLatitude();
                final double nowLon = location.getLongitude();
                if (Math.abs(lastLat - nowLat) < .001
                        && Math.abs(lastLon - nowLon) < .001)
                    return;
            }
            lastLocation.setLatitude(location.getLatitude());
            lastLocation.setLongitude(location.getLongitude());
            if (pendingTask != null) {
                pendingTask.cancel(true);
            }
            // The task receives the shared lastLocation object itself, so a later update changes
            // the coordinates a running task reads.
            pendingTask = new ReverseGeocodeTask(this, lastLocation);
            // From Honeycomb on, execute() runs tasks serially, so the thread pool keeps geocoding
            // from waiting behind other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                pendingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            else
                pendingTask.execute(new Void[0]);
        }
    }

    /**
     * Adds a listener to be notified when a significant change in location has
     * been detected.
     *
     * @param listener
     */
    public void addListener(AddressListener listener) {
        // A HashSet, so adding the same listener twice has no extra effect.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }
}
