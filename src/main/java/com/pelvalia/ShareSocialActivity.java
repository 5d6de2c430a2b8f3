package com.pelvalia;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvalia.player.R;

/**
 * Shares a screenshot with the layer's developer: shows it with a message field, and Send uploads
 * both through ShareSocialTask. Extras: path (the screenshot), pathId (the share path on the
 * server), share_type, layer:authPath (the developer's log-in page, whose cookies go along), and
 * the optional title, description, icon and link.
 */
public class ShareSocialActivity extends Activity implements View.OnClickListener {

    String pathId;
    /**
     * The share type sent to the server; "screenshot" unless the intent names one.
     */
    String client;
    String screenshotPath;
    String title;
    String description;
    String iconUrl;
    String link;
    EditText messageInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layar_activity_share_social);
        screenshotPath = getIntent().getStringExtra("path");
        pathId = getIntent().getStringExtra("pathId");
        client = getIntent().getStringExtra("share_type");
        if (client == null) {
            client = "screenshot";
        }
        title = getIntent().getStringExtra("title");
        description = getIntent().getStringExtra("description");
        iconUrl = getIntent().getStringExtra("icon");
        link = getIntent().getStringExtra("link");

        if (screenshotPath != null) {
            ((ImageView) findViewById(R.id.share_screenshot)).setImageBitmap(BitmapFactory.decodeFile(screenshotPath));
        }
        messageInput = (EditText) findViewById(R.id.share_message);
        findViewById(R.id.share_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The task reads its parameters as a Void[], so it gets one.
        new ShareSocialTask(this, this).execute(new Void[0]);
    }
}
