package com.pelvalia.data;

/**
 * An anchor at a latitude, longitude and altitude (when the server gave one), or one that follows
 * the user.
 */
public class AnchorGeolocation extends Anchor {

	private final double latitude;
	private final double longitude;
	private final double altitude;
	private final boolean hasAltitude;
	private final boolean followsUser;

	public AnchorGeolocation(double latitude, double longitude, double altitude, boolean hasAltitude,
			boolean followsUser) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.hasAltitude = hasAltitude;
		this.followsUser = followsUser;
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

	public boolean hasAltitude() {
		return hasAltitude;
	}

	/** Whether the anchor moves with the user rather than staying at its coordinates. */
	public boolean followsUser() {
		return followsUser;
	}
}
