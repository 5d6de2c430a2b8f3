// Stand-in for com.facebook.Request of the Facebook SDK 3, which no registry serves. It answers the
// Graph requests the player sends from the stand-in Session's local test user instead of Facebook:
// "me" reads the user, a POST to "me/feed" (or "<user id>/feed") is answered with the new post's id
// (the user's id and the post's number). A request without an open session is refused as Facebook
// refuses one without a valid access token. The posts answered are kept for a reader (sentPosts).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Request {

    /** Told of the answer; on the main looper for executeAsync. */
    public interface Callback {
        void onCompleted(Response response);
    }

    private static final AtomicInteger postCount = new AtomicInteger();
    private static final List<Bundle> posts = new CopyOnWriteArrayList<Bundle>();

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    /** Reads the signed-in user (id, name). */
    public static Request newMeRequest(Session session, Callback callback) {
        return new Request(session, "me", null, HttpMethod.GET, callback);
    }

    /** The parameters of each post answered so far, oldest first: what the user's feed shows. */
    public static List<Bundle> sentPosts() {
        return new ArrayList<Bundle>(posts);
    }

    /** Answers on the calling thread, then tells the callback there. */
    public Response executeAndWait() {
        Response response = answer();
        if (callback != null) {
            callback.onCompleted(response);
        }
        return response;
    }

    /** Answers and tells the callback on the main looper. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                executeAndWait();
            }
        });
    }

    private Response answer() {
        if (session == null || !session.isOpened()) {
            return new Response(null, new FacebookRequestError(190, "An active access token must be used to query information about the current user."));
        }
        String userId = session.getUserId();
        Map<String, Object> properties = new HashMap<String, Object>();
        if (httpMethod == HttpMethod.GET && ("me".equals(graphPath) || userId.equals(graphPath))) {
            properties.put("id", userId);
            properties.put("name", Session.TEST_USER_NAME);
            return new Response(new GraphObject(properties), null);
        }
        if (httpMethod == HttpMethod.POST && ("me/feed".equals(graphPath) || (userId + "/feed").equals(graphPath))) {
            if (parameters.getString("link") == null && parameters.getString("message") == null) {
                return new Response(null, new FacebookRequestError(100, "Missing message or attachment"));
            }
            properties.put("id", userId + "_" + postCount.incrementAndGet());
            posts.add(new Bundle(parameters));
            return new Response(new GraphObject(properties), null);
        }
        return new Response(null, new FacebookRequestError(2500, "Unknown path components: /" + graphPath));
    }
}
