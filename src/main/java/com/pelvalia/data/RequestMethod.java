package com.pelvalia.data;

/** The HTTP method of an action's request. */
public enum RequestMethod {
	GET, POST
}
