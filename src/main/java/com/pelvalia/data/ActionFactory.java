package com.pelvalia.data;

/** Makes the actions that the server does not send. */
public class ActionFactory {

	/** An action of the given content type on the given uri. */
	public static Action create(String contentType, String uri) {
		return new Action(uri, null, contentType);
	}

	/** Directions to a geo POI: a geo: uri with its coordinates and its title as the label. */
	public static Action createGeoAction(GeoPOI poi) {
		String at = poi.lat + "," + poi.lon;
		return new Action("geo:" + at + "?q=" + at, poi.title, null);
	}
}
