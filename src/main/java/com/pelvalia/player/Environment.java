package com.pelvalia.player;

/** The server the player talks to; TEST takes its host from the "test" preferences. */
public enum Environment {
	PRODUCTION("api.vistar.example", "media.vistar.example"),
	RELEASE("release.vistar.example", "media-release.vistar.example"),
	TEST("dev.vistar.example", "media-dev.vistar.example");

	public final String baseUrl;
	public final String alternateBaseUrl;

	Environment(String baseUrl, String alternateBaseUrl) {
		this.baseUrl = baseUrl;
		this.alternateBaseUrl = alternateBaseUrl;
	}
}
