package com.pelvalia.data;

/** A POI anchored at a geolocation; latitude and longitude are NaN when the server gave none. */
public class GeoPOI extends POI {
	public float latitude;
	public float longitude;
}
