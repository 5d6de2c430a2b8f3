package com.pelvalia.player;

/** The player's own app, or an app that embeds the SDK. */
public enum PlatformType {
	LAYAR, SDK
}
