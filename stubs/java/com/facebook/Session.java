// Stand-in for com.facebook.Session of the Facebook SDK 3 (a sign-in service), which no registry
// serves. There is no Facebook app or web log-in here: opening the active session with the log-in UI
// allowed signs in the local test user (TEST_USER_ID, TEST_USER_NAME) and tells the callback on the
// main looper, as the SDK does when its log-in activity returns. Request answers from that user.
package com.facebook;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Session {

    /** Told of each state change of the session. */
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    /** The local test user the log-in signs in. */
    public static final String TEST_USER_ID = "100000000000001";
    public static final String TEST_USER_NAME = "Test User";

    private static Session activeSession;

    private SessionState state = SessionState.CREATED;
    private String userId;

    public static Session getActiveSession() {
        return activeSession;
    }

    /**
     * Opens the active session, signing in the test user when allowLoginUI is true; an open active
     * session is reused. Returns null, as the SDK does, when no session is open and log-in is not
     * allowed.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
        final Session session = activeSession != null && activeSession.isOpened() ? activeSession : new Session();
        if (!session.isOpened() && !allowLoginUI) {
            return null;
        }
        activeSession = session;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                session.userId = TEST_USER_ID;
                session.state = SessionState.OPENED;
                if (callback != null) {
                    callback.call(session, session.state, null);
                }
            }
        });
        return session;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    /** The signed-in user's id, or null before the session opens. */
    String getUserId() {
        return userId;
    }
}
