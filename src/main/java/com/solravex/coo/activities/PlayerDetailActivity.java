package com.solravex.coo.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.solravex.coo.R;

/**
 * Plays one video full screen. The callers (product details, a label's video list and the videos
 * home) pass its title as "assetName" and its address as "embedCode".
 */
public class PlayerDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_detail);
        setTitle(getIntent().getStringExtra("assetName"));

        VideoView videoView = (VideoView) findViewById(R.id.player_video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("embedCode")));
        videoView.start();
    }
}
