package com.pelvalia.core.scenegraph.drivers;

import android.opengl.Matrix;

/**
 * Places a node at a geographic location relative to the user's location: x east, y north, z up,
 * in meters.
 */
public class GeoDriver implements Driver {

    private static final double EARTH_RADIUS = 6371000.0;

    private double userLatitude;
    private double userLongitude;
    private double userAltitude;

    private double latitude;
    private double longitude;
    private double altitude;

    public synchronized void setUserLocation(double latitude, double longitude, double altitude) {
        this.userLatitude = latitude;
        this.userLongitude = longitude;
        this.userAltitude = altitude;
    }

    public synchronized void setLocation(double latitude, double longitude, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    /**
     * The offset from the user to the location, {east, north, up} in meters (an equirectangular
     * approximation, good for the distances a layer shows).
     */
    private synchronized float[] getOffset() {
        double north = Math.toRadians(latitude - userLatitude) * EARTH_RADIUS;
        double east = Math.toRadians(longitude - userLongitude) * EARTH_RADIUS
                * Math.cos(Math.toRadians((latitude + userLatitude) / 2));
        return new float[] { (float) east, (float) north, (float) (altitude - userAltitude) };
    }

    @Override
    public void applyTransform(float[] m) {
        float[] offset = getOffset();
        Matrix.translateM(m, 0, offset[0], offset[1], offset[2]);
    }
}
