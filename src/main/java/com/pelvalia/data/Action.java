package com.pelvalia.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action of a POI or layer, as the server describes it: "uri" (required), "label",
 * "contentType", "method" (GET or POST), "params" (names of the values to send),
 * "activityType" (its icon), "autoTrigger" with "autoTriggerRange" in meters, and
 * "activityMessage" shown while it runs, and "disabled".
 */
public class Action {

	private String uri;
	private String label;
	private String contentType;
	private RequestMethod method = RequestMethod.GET;
	private String params;
	private int type;
	private boolean autoTrigger;
	private int range = -1;
	private String progressMessage;
	private boolean disabled;

	Action(String uri, String label, String contentType) {
		this.uri = uri;
		this.label = label;
		this.contentType = contentType;
	}

	/** Null when the object has no uri. */
	public static Action fromJson(JSONObject json) throws JSONException {
		String uri = json.optString("uri", null);
		if (uri == null || uri.length() == 0) {
			return null;
		}
		Action action = new Action(uri, json.optString("label", null), json.optString("contentType", null));
		if ("POST".equalsIgnoreCase(json.optString("method"))) {
			action.method = RequestMethod.POST;
		}
		JSONArray params = json.optJSONArray("params");
		if (params != null) {
			action.params = params.toString();
		}
		action.type = json.optInt("activityType", 0);
		action.autoTrigger = json.optBoolean("autoTrigger", false);
		action.range = json.optInt("autoTriggerRange", -1);
		action.progressMessage = json.optString("activityMessage", null);
		action.disabled = json.optBoolean("disabled", false);
		return action;
	}

	public String getUri() {
		return uri;
	}

	public String getLabel() {
		return label;
	}

	public String getContentType() {
		return contentType;
	}

	public RequestMethod getMethod() {
		return method;
	}

	/** The names of the values to send, as a JSON array, or null. */
	public String getParams() {
		return params;
	}

	public int getType() {
		return type;
	}

	public boolean isAutoTrigger() {
		return autoTrigger;
	}

	public boolean hasRange() {
		return range >= 0;
	}

	public int getRange() {
		return range;
	}

	public String getProgressMessage() {
		return progressMessage;
	}

	public boolean isDisabled() {
		return disabled;
	}

	/** True when executing it leaves the player's view: everything but layer, share and async actions. */
	public boolean isExternal() {
		switch (ActionFactory.getActionType(this)) {
		case LAYAR:
		case AR:
		case SHARE:
		case ASYNC:
			return false;
		default:
			return true;
		}
	}
}
