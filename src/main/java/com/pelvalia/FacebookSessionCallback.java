/*
 * Reacts to Facebook session status changes for the share screen. A cancelled login closes the
 * activity, and once the session is open the activity is told and sharing starts with that
 * session.
 */
package com.pelvalia;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback
    implements Session.StatusCallback
{

    FacebookSessionCallback(ShareOnFacebookActivity activity)
    {
        this.activity = activity;
    }

    private void handleException(Exception exception)
    {
        if (exception instanceof FacebookOperationCanceledException)
            activity.finish();
    }

    @Override
    public void call(Session session, SessionState state, Exception exception)
    {
        // Any other exception is ignored. States that are neither failed nor open do nothing at
        // all.
        if (exception != null)
            handleException(exception);
        else
        if (session.isOpened())
        {
            activity.onSessionOpened();
            ShareOnFacebookActivity.shareWithSession(activity, session);
        }
    }

    final ShareOnFacebookActivity activity;
}
