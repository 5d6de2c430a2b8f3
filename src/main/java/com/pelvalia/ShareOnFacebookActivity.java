package com.pelvalia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.pelvalia.player.R;

/**
 * Shares a link on the user's Facebook feed: opens the Facebook session (FacebookSessionCallback),
 * reads the user's id (FacebookUserIdTask) and posts the link, title and description ShareHelper
 * put in the intent. Finishes once the post is answered, or when the log-in is cancelled.
 */
public class ShareOnFacebookActivity extends Activity implements Request.Callback {

    static final String TAG = ShareOnFacebookActivity.class.getSimpleName();

    /**
     * The intent's extras: link, title, description and show_description.
     */
    Bundle shareData;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layar_activity_share_facebook);
        shareData = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        statusView = (TextView) findViewById(R.id.share_facebook_status);
        ((TextView) findViewById(R.id.share_facebook_title)).setText(shareData.getString("title"));
        TextView descriptionView = (TextView) findViewById(R.id.share_facebook_description);
        if (shareData.getBoolean("show_description")) {
            descriptionView.setText(shareData.getString("description"));
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        Session.openActiveSession(this, true, new FacebookSessionCallback(this));
    }

    /**
     * Called by FacebookSessionCallback once the session is open, before the post is sent.
     */
    void onSessionOpened() {
        statusView.setText(R.string.share_facebook_posting);
        // The task reads its parameters as a Void[], so it gets one.
        new FacebookUserIdTask(this).execute(new Void[0]);
    }

    /**
     * Posts the shared link to the user's feed; the answer comes to the activity's onCompleted.
     */
    static void shareWithSession(ShareOnFacebookActivity activity, Session session) {
        Bundle params = new Bundle();
        params.putString("link", activity.shareData.getString("link"));
        params.putString("name", activity.shareData.getString("title"));
        if (activity.shareData.getBoolean("show_description")) {
            params.putString("description", activity.shareData.getString("description"));
        }
        new Request(session, "me/feed", params, HttpMethod.POST, activity).executeAsync();
    }

    @Override
    public void onCompleted(Response response) {
        if (isFinishing()) {
            return;
        }
        Toast.makeText(this, response.getError() == null ? R.string.share_success_message : R.string.share_fail,
                Toast.LENGTH_LONG).show();
        finish();
    }
}
