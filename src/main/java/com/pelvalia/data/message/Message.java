package com.pelvalia.data.message;

/** A message the server sends along with a response, for the player to show. */
public class Message {
	public String title;
	public String text;
}
