package com.pelvalia.data;

/** An anchor at a latitude, longitude and altitude. */
public class AnchorGeolocation extends Anchor {

	private final double latitude;
	private final double longitude;
	private final double altitude;

	public AnchorGeolocation(double latitude, double longitude, double altitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
	}

	@Override
	public AnchorKind getKind() {
		return AnchorKind.GEOLOCATION;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getAltitude() {
		return altitude;
	}
}
