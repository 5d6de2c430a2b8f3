/*
 * Audio player panel built from an inflated layout, with play button, buffering spinner, seek bar,
 * duration text and close button around one MediaPlayer. load cancels a running MediaLoader,
 * releases any previous player, puts the controls into a buffering state and starts a new
 * MediaLoader on the intent's data. PlayButtonListener and SeekListener drive playback through the
 * package-private fields. show and hide change visibility, animating when an animation is set and
 * informing the StateListener, and release stops loading and playback and then hides.
 */
package com.pelvalia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvalia.player.R;

public class AudioPlayerView extends LinearLayout {

  ProgressBar bufferingIndicator;
  ImageView playButton;
  SeekBar timeline;
  TextView durationView;

  /**
   * Null whenever no player is held; load and release stop, release and clear it, and the methods
   * here check it for null first.
   */
  MediaPlayer mediaPlayer = null;
  private MediaLoader mediaLoader;
  boolean seeking;
  int position = 0;

  private View closeButton;
  private StateListener stateListener;
  private Animation showAnimation;
  private Animation hideAnimation;

  Runnable progressUpdater = new ProgressUpdater(this);

  public AudioPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);

    inflate(context, R.layout.layar_view_audio, this);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    bufferingIndicator = (ProgressBar) findViewById(R.id.bufferingIndicator);
    bufferingIndicator.setVisibility(View.GONE);

    playButton = (ImageView) findViewById(R.id.btnPlay);
    playButton.setOnClickListener(new PlayButtonListener(this));

    closeButton = findViewById(R.id.btnClose);
    closeButton.setOnClickListener(new CloseListener(this));

    timeline = (SeekBar) findViewById(R.id.timeline);
    timeline.setOnSeekBarChangeListener(new SeekListener(this));

    durationView = (TextView) findViewById(R.id.duration);

  }
  
  

  /**
   * progress goes straight to MediaPlayer.seekTo, which takes milliseconds, so the timeline range
   * must be in milliseconds; the play button gives way to the spinner while seeking.
   */
  void seekTo(int progress) {
    if (mediaPlayer != null) {
      try {
        playButton.setVisibility(View.GONE);
        bufferingIndicator.setVisibility(View.VISIBLE);
        mediaPlayer.seekTo(progress);
      } catch (IllegalStateException ignored) {
        // the media player may be in a state that does not allow seeking.
      }
    }
  }

  private static void stopPlayer(MediaPlayer player) {
    try {
      player.stop();
    } catch (IllegalStateException ignored) {
      // the media player may be in an invalid state.
    }
  }

  private static void releasePlayer(MediaPlayer player) {
    try {
      player.release();
    } catch (Exception ignored) {
      // the media player may be in an invalid state.
    }
  }

  final void notifyStateShown() {
    if (stateListener != null) {
      stateListener.onShown();
    }
  }

  final void notifyStateHidden() {
    if (stateListener != null) {
      stateListener.onHidden();
    }
  }

  public void hide() {
    if (getVisibility() == VISIBLE) {
      // Without an animation the view hides and notifies at once; with one, only the animation
      // starts here and the view is still VISIBLE on return.
      if (hideAnimation == null) {
        setVisibility(GONE);
        notifyStateHidden();
      } else {
        hideAnimation.setAnimationListener(new HideAnimationListener(this));
        startAnimation(hideAnimation);
      }
    }
  }

  public void load(Intent intent, Activity context) {

    if ((mediaLoader != null) && (mediaLoader.getStatus() != AsyncTask.Status.FINISHED)) {
      mediaLoader.cancel();
    }

    position = 0;

    if (mediaPlayer != null) {
      // The pending progress update is removed first, so it is not left queued for a player that
      // is about to be released.
      removeCallbacks(progressUpdater);
      stopPlayer(mediaPlayer);
      releasePlayer(mediaPlayer);
      mediaPlayer = null;
    }

    timeline.setEnabled(false);
    timeline.setIndeterminate(true);
    timeline.setProgress(0);
    durationView.setText("  ");
    playButton.setVisibility(View.GONE);
    bufferingIndicator.setVisibility(View.VISIBLE);
    playButton.setImageResource(R.drawable.layar_btn_player_pause_x);

    mediaLoader = new MediaLoader(this, context);
    mediaLoader.execute(intent.getData());

    // Visibility is set directly, so neither the show animation nor the StateListener runs for a
    // load.
    setVisibility(VISIBLE);

  }

  public void show() {
    if (getVisibility() != VISIBLE) {
      // The view is made visible before any animation starts, and the listener is notified at once
      // only when there is no animation.
      setVisibility(VISIBLE);
      if (showAnimation == null) {
        notifyStateShown();
      } else {
        showAnimation.setAnimationListener(new ShowAnimationListener(this));
        startAnimation(showAnimation);
      }
    }
  }

  public void pause() {
    if (mediaPlayer != null) {
      mediaPlayer.pause();
      playButton.setImageResource(R.drawable.layar_btn_player_play_x);
    }
  }

  /**
   * Cancels the loader whatever its status, tears down the player, then unhooks the loader from
   * this view before hiding.
   */
  public void release() {
    if (mediaLoader != null) {
      mediaLoader.cancel();
    }
    if (mediaPlayer != null) {
      stopPlayer(mediaPlayer);
      releasePlayer(mediaPlayer);
      mediaPlayer = null;
    }
    if(mediaLoader != null) {
      Log.w("AudioView", "mediaLoader is not null - killing");
      // Drop the loader's reference to this view.
      mediaLoader.owner = null;
      mediaLoader = null;
    }
    hide();
  }

  public void setStateListener(StateListener stateListener) {
    this.stateListener = stateListener;
  }

}
