/*
 * Builds a VideoView in code rather than from a layout, gives it a MediaController, finishes when
 * playback completes and starts the video at once; onPause pauses it and onDestroy stops playback.
 */
package com.pelvalia;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at the intent's data uri full screen with the platform's playback controls. It
 * closes when the video ends.
 */
public class VideoActivity extends Activity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri videoUri = getIntent().getData();
        // A missing uri ends the activity before videoView is made, so the lifecycle methods below
        // check it for null.
        if (videoUri == null) {
            finish();
            return;
        }
        videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                finish();
            }
        });
        setContentView(videoView);
        videoView.setVideoURI(videoUri);
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // stopPlayback releases the view's media player, so the video cannot resume after
            // this.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
