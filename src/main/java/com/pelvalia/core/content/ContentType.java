package com.pelvalia.core.content;

/**
 * The kinds of content a POI object can show, told apart by the MIME type the server gives.
 */
public enum ContentType {
	ICON, IMAGE, GIF, VIDEO, HTML, MODEL;

	/**
	 * Maps a MIME type such as "image/png", "image/gif", "video/mp4", "text/html" or a "model/"
	 * type to its kind; "icon" or a type ending in ".icon" gives ICON.
	 * Unknown or null types give null.
	 */
	public static ContentType fromName(String name) {
		if (name == null) {
			return null;
		}
		String type = name.trim().toLowerCase(java.util.Locale.ROOT);
		if (type.equals("icon") || type.endsWith(".icon")) {
			return ICON;
		}
		if (type.equals("image/gif")) {
			return GIF;
		}
		if (type.startsWith("image/")) {
			return IMAGE;
		}
		if (type.startsWith("video/")) {
			return VIDEO;
		}
		if (type.equals("text/html")) {
			return HTML;
		}
		if (type.startsWith("model/")) {
			return MODEL;
		}
		return null;
	}

	/** A texture's or object's content type, as {@link #fromName}. */
	public static ContentType fromString(String name) {
		return fromName(name);
	}
}
