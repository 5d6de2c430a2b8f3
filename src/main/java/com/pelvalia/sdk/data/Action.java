package com.pelvalia.sdk.data;

import com.pelvalia.data.RequestMethod;

/**
 * An augment's action as the SDK's client sees it: an immutable, read-only copy.
 */
public final class Action {
    private final String uri;

    public Action(String label, String uri, String contentType, RequestMethod method) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
