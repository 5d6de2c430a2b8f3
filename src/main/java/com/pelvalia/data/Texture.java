package com.pelvalia.data;

import org.json.JSONException;
import org.json.JSONObject;

public class Texture {

	public String url;
	public String contentType;
	public boolean repeatS;
	public boolean repeatT;
	public boolean loopPlayback = true;
	public int width;
	public int height;
	public int mode;
	
	/**
	 * A null object gives a null texture. "url" and "contentType" are required and throw when
	 * missing; repeat flags default to false, looping to true, "width", "height" (the size to load
	 * it at) and "mode" (how it is resized) to 0.
	 */
	public static Texture fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		Texture texture = new Texture();
		texture.url = json.getString("url");
		texture.contentType = json.getString("contentType");
		texture.repeatS = json.optBoolean("repeatS", false);
		texture.repeatT = json.optBoolean("repeatT", false);
		texture.loopPlayback = json.optBoolean("loopPlayback", true);
		texture.width = json.optInt("width", 0);
		texture.height = json.optInt("height", 0);
		texture.mode = json.optInt("mode", 0);
		return texture;
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Texture)) {
			return false;
		}
		Texture other = (Texture) o;
		// Only url and contentType count; repeat and loop flags are ignored.
		return contentType.equals(other.contentType) && url.equals(other.url);
	}
}
