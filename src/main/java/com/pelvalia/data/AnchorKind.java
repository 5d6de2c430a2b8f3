package com.pelvalia.data;

/** What a POI is anchored to. */
public enum AnchorKind {
	GEOLOCATION, POI, REFERENCE_IMAGE
}
