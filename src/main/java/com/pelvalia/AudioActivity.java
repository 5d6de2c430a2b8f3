/*
 * Checks for a data uri, inflates the layout, routes the player's hidden callback to finish() and
 * loads the intent into the view; onPause pauses the view and onDestroy unhooks and releases it.
 */
package com.pelvalia;

import android.app.Activity;
import android.os.Bundle;

import com.pelvalia.player.R;
import com.pelvalia.ui.AudioPlayerView;
import com.pelvalia.ui.StateListener;

/**
 * Plays the audio at the intent's data uri in an AudioPlayerView. Closing the player closes the
 * activity; leaving it pauses playback.
 */
public class AudioActivity extends Activity {

    private AudioPlayerView audioView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a data uri the activity ends before audioView is set, which is why onPause and
        // onDestroy check it for null.
        if (getIntent().getData() == null) {
            finish();
            return;
        }
        setContentView(R.layout.layar_activity_audio);
        audioView = (AudioPlayerView) findViewById(R.id.audio_player);
        audioView.setStateListener(new StateListener() {
            @Override
            public void onHidden() {
                finish();
            }
        });
        audioView.load(getIntent(), this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (audioView != null) {
            audioView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (audioView != null) {
            // The listener is dropped before release so the released view keeps no reference to
            // this activity.
            audioView.setStateListener(null);
            audioView.release();
        }
        super.onDestroy();
    }
}
