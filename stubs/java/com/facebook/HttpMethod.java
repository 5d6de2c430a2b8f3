// Stand-in for com.facebook.HttpMethod of the Facebook SDK 3, which no registry serves.
package com.facebook;

public enum HttpMethod {
    GET,
    POST
}
