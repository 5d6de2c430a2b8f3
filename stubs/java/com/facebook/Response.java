// Stand-in for com.facebook.Response of the Facebook SDK 3, which no registry serves: the answer to
// a stand-in Request, either a Graph object or an error.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

    private final GraphObject graphObject;
    private final FacebookRequestError error;

    Response(GraphObject graphObject, FacebookRequestError error) {
        this.graphObject = graphObject;
        this.error = error;
    }

    /** Null when the request succeeded. */
    public FacebookRequestError getError() {
        return error;
    }

    /** Null when the request failed. */
    public GraphObject getGraphObject() {
        return graphObject;
    }
}
