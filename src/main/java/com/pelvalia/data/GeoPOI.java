package com.pelvalia.data;

/** A POI anchored at a geolocation; lat and lon are NaN when the server gave none. */
public class GeoPOI extends POI {
	public float lat;
	public float lon;
}
