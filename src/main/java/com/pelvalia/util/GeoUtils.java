package com.pelvalia.util;

import android.os.Parcel;
import android.text.format.Time;

import java.util.Calendar;
import java.util.TimeZone;

public class GeoUtils {

    private static final String TAG = TagUtils.tagFor(GeoUtils.class);

    /**
     * The distance unit that is in globally in use. The default is {@code METRIC}
     *
     * @see DistanceUnit
     */
    public static DistanceUnit unit = DistanceUnit.METRIC;

    /**
     * Calculates the new coordinate such a distance in meters is added to the latitude.
     *
     * @param lat
     *            existing latitude in decimal degrees
     * @param amount
     *            amount in meters that needs to be added to the existing latitude
     *
     * @return a new latitude in decimal degrees that is the result of adding {@code amount} to
     *         {@code lat}
     */
    public static float offsetLatitude(float lat, float amount) {
        // Adds amount / radius radians, converted to degrees by 180/PI. For example, 1000 m adds
        // about 0.00898 degrees.
        float earth_radius = 6378137.0f;
        double km_per_radian = (180 / Math.PI);
        double new_lat = lat + km_per_radian * (amount / earth_radius);
        return (float) new_lat;
    }

    /**
     * Calculates the new coordinate such a distance in meters is added to the longitude.
     *
     * @param lat
     *            latitude in decimal degrees
     * @param lon
     *            longitude in decimal degrees
     * @param amount
     *            amount in meters that needs to be added to the existing longitude
     *
     * @return a new longitude in decimal degrees that is the result of adding {@code amount} to
     *         {@code lon}
     */
    public static float offsetLongitude(float lat, float lon, float amount) {
        // Divides by cos(lat) because longitude degrees shrink toward the poles. At 60 degrees the
        // offset doubles, and near ±90 it grows without bound.
        float earth_radius = 6378137.0f;
        double km_per_radian = (180 / Math.PI);
        double new_lon = lon + (km_per_radian * (amount / earth_radius) / Math.cos(Math
                .toRadians(lat)));
        return (float) new_lon;
    }

    public static long getReferenceTimeMillis() {
        // set(0) clears every field before year, month and day are assigned. normalize(true)
        // ignores the DST flag when computing.
        Time t = newTime();
        t.set(0);
        t.year = 2009;
        t.month = 7;
        t.monthDay = 6;
        t.normalize(true);
        return t.toMillis(true);
    }

    public static CharSequence replaceDistance(String label, int distance) {
        if (label == null) {
            return "";
        }
        return label.replace("%distance%", "" + formatDistance(distance));
    }

    /**
     * Decimals are truncated, not rounded. For example, 1234 gives "1.2km", 12345 gives "12km",
     * and 5000 in US units gives "3.1mi".
     */
    public static String formatDistance(int distance) {
        String formattedDistance = null;
        if (unit == DistanceUnit.METRIC) { // meters/kilometers
            if (distance < 1000) {
                // 1-999m
                formattedDistance = distance + "m";
            } else if (distance < 10000) {
                // 1-9.9km
                formattedDistance = (distance / 1000) + "." + ((distance / 100) % 10) + "km";
            } else {
                // above 10 km
                formattedDistance = (distance / 1000) + "km";
            }
        } else { // US/English
            // miles and feet
            float miles = distance / 1609.344f;
                // < 528 feet
            if (miles < 0.1) {
                formattedDistance = ((int)(miles * 5280)) + "ft";
                // < 1mi
            } else if (miles < 1) {
                // Keeps two digits: 800 m is about 0.497 mi, so m = 49 and the result is "0.49mi".
                int m = (int) (miles * 100);
				formattedDistance = (m / 100) + "." + (m % 100) + "mi";
				// < 10mi
            } else if (miles < 10) {
                int m = (int) (miles * 10);
                formattedDistance = (m / 10) + "." + (m % 10) + "mi";
                // > 10mi
            } else {
                formattedDistance = ((int)(miles)) + "mi";
            }
        }
        return formattedDistance;
    }

    /**
     * Stored as one byte, 1 or 0. readBoolean treats only positive bytes as true.
     */
    public static void writeBoolean(Parcel out, boolean v) {
        out.writeByte((byte) (v ? 1 : 0));
    }

    /**
     * An empty range, where start equals end, is valid.
     */
    public static boolean isValidRange(int start, int end) {
        return end - start >= 0 && start >= 0;
    }

    public static boolean readBoolean(Parcel in) {
        return in.readByte() > 0;
    }

    /**
     * Creates a new {@link android.text.format.Time Time} instance with a time zone set to the device's current time zone
     * @return a new {@link android.text.format.Time Time} instance with a time zone set to the device's current time zone
     */
    public static Time newTime() {
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        Time time = new Time(timeZone.getID());
        return time;
    }

}
