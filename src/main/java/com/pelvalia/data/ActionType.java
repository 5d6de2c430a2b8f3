package com.pelvalia.data;

/** What executing an action does. */
public enum ActionType {
	AUDIO, VIDEO, LINK, LAYAR, AR, SHARE, ASYNC, VCARD, CUSTOM
}
