/*
 * Wraps a JSON reply from the API. parse takes the status from errorCode when that key is present
 * and from responseCode otherwise, and the text from errorString or else responseMessage. It also
 * reads a notification count and an optional message object. Subclasses call the JSON constructor
 * and check isSuccess before reading their own fields. The int constructor builds failure results
 * without any JSON.
 */
package com.pelvalia.api;

import com.pelvalia.data.message.Message;
import com.pelvalia.data.message.MessageParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

	protected int responseCode;
	protected String errorString;
	protected Message message;
	public int notificationsAvailable;

	public ApiResponse(int responseCode) {
		super();
		this.responseCode = responseCode;
	}

	public ApiResponse(JSONObject json) {
		super();
		try {
			parse(json);
		} catch (JSONException e) {
			// A JSONException, such as when neither errorCode nor responseCode is present, leaves
			// the result at -3, the code the request classes also use for unparsable replies.
			responseCode = -3;
		}
	}

	public void parse(JSONObject json) throws JSONException {
		if (json == null) {
			// A null object yields -1 and leaves every other field unset.
			responseCode = -1;
			return;
		}

		if (json.has("errorCode")) {
			responseCode = json.getInt("errorCode");
		} else {
			responseCode = json.getInt("responseCode");
		}

		if (json.has("errorString")) {
			errorString = json.getString("errorString");
		} else {
			errorString = json.optString("responseMessage");
		}

		notificationsAvailable = json.optInt("notifications_available", 0);

		// optJSONObject hands null to the parser when the reply has no message object.
		message = MessageParser
				.parse(json.optJSONObject("message"));
		
	}

	/**
	 * Only 0 counts as success, so the negative local codes -1, -2 and -3 all fail.
	 */
	public boolean isSuccess() {
		return getResponseCode() == 0;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getErrorString() {
		return errorString;
	}

	public Message getMessage() {
		return message;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append(" responsecode " + responseCode + "\n");
		builder.append(" notificationsCount " + notificationsAvailable + "\n");
		builder.append(" responsecode " + responseCode + "\n");
		builder.append(" responseMessage " + errorString + "\n");
		return builder.toString();
	}

}
