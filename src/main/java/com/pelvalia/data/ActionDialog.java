package com.pelvalia.data;

/** A dialog the server asks the player to show, with its own actions. */
public class ActionDialog {
	public String title;
	public String description;
	public String iconUrl;
	public Action[] actions;
}
