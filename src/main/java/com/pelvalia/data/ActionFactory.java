package com.pelvalia.data;

import java.util.Locale;

/** Makes the actions that the server does not send. */
public class ActionFactory {

	/** Activity type of the "take me there" action. */
	static final int TYPE_DIRECTIONS = 18;

	/** An action of the given content type on the given uri. */
	public static Action create(String contentType, String uri) {
		return new Action(uri, null, contentType);
	}

	/** Directions to a geo POI: a geo: uri with its coordinates and its title as the label. */
	public static Action createGeoAction(GeoPOI poi) {
		Action action = new Action(String.format(Locale.US, "geo:%f,%f?q=%f,%f", poi.lat, poi.lon, poi.lat, poi.lon),
				poi.title, null);
		return action;
	}
}
