package com.pelvalia.sdk.data;

import com.pelvalia.data.RequestMethod;

/**
 * An augment's action as the SDK's client sees it: an immutable, read-only copy.
 */
public final class Action {
    private final String label;
    private final String uri;
    private final String contentType;
    private final RequestMethod method;

    public Action(String label, String uri, String contentType, RequestMethod method) {
        this.label = label;
        this.uri = uri;
        this.contentType = contentType;
        this.method = method;
    }

    public String getLabel() {
        return label;
    }

    public String getUri() {
        return uri;
    }

    public String getContentType() {
        return contentType;
    }

    public RequestMethod getMethod() {
        return method;
    }

    @Override
    public String toString() {
        return "Action[" + label + ", " + uri + "]";
    }
}
