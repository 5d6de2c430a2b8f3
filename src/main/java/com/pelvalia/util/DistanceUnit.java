package com.pelvalia.util;

/**
 * The distance unit as can be used in the player
 */
public enum DistanceUnit {
	/**
	 * Distance 1, 2, 3.... meters
	 */
	METRIC,

	/**
	 * 25ft, 150ft, 1.4mi, 10mi...
	 */
	US;
}
