/*
 * Looks up the signed-in Facebook user's id off the main thread. Back on the main thread, it
 * records that id as the player's callback URL and caches the activity's share data under it. A
 * failed request or a response without an id yields null, and then nothing is stored.
 */
package com.pelvalia;

import android.os.AsyncTask;
import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.pelvalia.player.PlayerConfig;
import com.pelvalia.util.AppContext;

class FacebookUserIdTask extends AsyncTask
{

    FacebookUserIdTask(ShareOnFacebookActivity shareonfacebookactivity)
    {
        super();
        activity = shareonfacebookactivity;
    }

    protected String fetchUserId(Void avoid[])
    {
        String userId = null;
        // executeAndWait blocks until the Graph request finishes, which is why this runs inside
        // doInBackground.
        Response response = Request.newMeRequest(Session.getActiveSession(), null).executeAndWait();
        if (response.getError() != null)
        {
            Log.e(ShareOnFacebookActivity.TAG, "Cannot get Facebook user id, error = " + String.valueOf(response.getError()));
        } else
        {
            Object id = response.getGraphObject().getProperty("id");
            if (id != null)
                userId = id.toString();
        }
        return userId;
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return fetchUserId((Void[])aobj);
    }

    protected void handleUserId(String s)
    {
        if (s != null)
        {
            PlayerConfig.getInstance().setCallbackUrl(s);
            // The user id is the cache key, so a later lookup of this share data needs the same
            // id.
            AppContext.getInstance().getCacheManager().put(s, activity.shareData);
        }
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        handleUserId((String)obj);
    }

    final ShareOnFacebookActivity activity;
}
