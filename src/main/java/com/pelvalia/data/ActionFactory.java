package com.pelvalia.data;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/** Makes the actions that the server does not send, and tells what executing one does. */
public class ActionFactory {

	private static final String TAG = ActionFactory.class.getSimpleName();

	/** The content type of an action that the player sends itself, showing the answer. */
	public static final String CONTENT_TYPE_ASYNC = "application/vnd.layar.async";

	/** An action of the given content type on the given uri. */
	public static Action create(String contentType, String uri) {
		return new Action(uri, null, contentType);
	}

	/** Directions to a geo POI: a geo: uri with its coordinates and its title as the label. */
	public static Action createGeoAction(GeoPOI poi) {
		String at = poi.latitude + "," + poi.longitude;
		return new Action("geo:" + at + "?q=" + at, poi.title, null);
	}

	/**
	 * The action a page handed back in the extra "ActionAsJson": an action object, or a bare uri.
	 * Null when the intent holds none.
	 */
	public static Action fromIntent(Intent intent) {
		String value = intent == null ? null : intent.getStringExtra("ActionAsJson");
		if (value == null || value.length() == 0) {
			return null;
		}
		if (value.trim().startsWith("{")) {
			try {
				return Action.fromJson(new JSONObject(value));
			} catch (JSONException e) {
				Log.e(TAG, "Malformed action: " + value, e);
				return null;
			}
		}
		return new Action(value, null, null);
	}

	/**
	 * By content type first (audio, video, vCard, async), then by the uri's scheme: "layar" and
	 * "ar" open layers, "layarshare" shares, http(s) pages are links; anything else is custom.
	 */
	public static ActionType getActionType(Action action) {
		String contentType = action.getContentType() == null ? "" : action.getContentType().toLowerCase();
		if (contentType.startsWith("audio/")) {
			return ActionType.AUDIO;
		}
		if (contentType.startsWith("video/")) {
			return ActionType.VIDEO;
		}
		if (contentType.equals("text/x-vcard") || contentType.equals("text/vcard")) {
			return ActionType.VCARD;
		}
		if (contentType.equals(CONTENT_TYPE_ASYNC)) {
			return ActionType.ASYNC;
		}
		String scheme = action.getUri() == null ? null : Uri.parse(action.getUri()).getScheme();
		if ("layar".equals(scheme)) {
			return ActionType.LAYAR;
		}
		if ("ar".equals(scheme)) {
			return ActionType.AR;
		}
		if ("layarshare".equals(scheme)) {
			return ActionType.SHARE;
		}
		if (("http".equals(scheme) || "https".equals(scheme))
				&& (contentType.length() == 0 || contentType.equals("text/html"))) {
			return ActionType.LINK;
		}
		return ActionType.CUSTOM;
	}
}
