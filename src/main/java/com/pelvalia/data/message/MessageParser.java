package com.pelvalia.data.message;

import org.json.JSONObject;

/** Reads the "message" object of a response: "title" and "text". */
public class MessageParser {

	/** Null for a missing object or one without text. */
	public static Message parse(JSONObject json) {
		if (json == null || json.optString("text", null) == null) {
			return null;
		}
		Message message = new Message();
		message.title = json.optString("title", null);
		message.text = json.optString("text", null);
		return message;
	}
}
