package com.pelvalia.ui;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.pelvalia.player.R;

import java.io.IOException;

/**
 * Prepares a MediaPlayer for the audio uri off the main thread, then hands it to the view and
 * starts playback. A player prepared for a view that has let go of this loader is released.
 */
class MediaLoader extends AsyncTask<Uri, Void, MediaPlayer> {

  private static final String TAG = MediaLoader.class.getSimpleName();

  /**
   * Cleared by the view's release, after which the result is dropped.
   */
  AudioPlayerView owner;
  private final Activity activity;

  MediaLoader(AudioPlayerView owner, Activity activity) {
    this.owner = owner;
    this.activity = activity;
  }

  /**
   * Cancels without interrupting a prepare in progress; its player is released when it ends.
   */
  void cancel() {
    cancel(false);
  }

  @Override
  protected MediaPlayer doInBackground(Uri... uris) {
    MediaPlayer player = new MediaPlayer();
    try {
      player.setAudioStreamType(AudioManager.STREAM_MUSIC);
      player.setDataSource(activity, uris[0]);
      player.prepare();
      return player;
    } catch (IOException e) {
      Log.e(TAG, "Could not load audio " + uris[0], e);
    } catch (RuntimeException e) {
      Log.e(TAG, "Could not load audio " + uris[0], e);
    }
    player.release();
    return null;
  }

  @Override
  protected void onCancelled(MediaPlayer player) {
    if (player != null) {
      player.release();
    }
  }

  @Override
  protected void onPostExecute(MediaPlayer player) {
    final AudioPlayerView view = owner;
    if (view == null) {
      if (player != null) {
        player.release();
      }
      return;
    }
    view.bufferingIndicator.setVisibility(View.GONE);
    view.playButton.setVisibility(View.VISIBLE);
    if (player == null) {
      // Nothing to play: the timeline stays disabled.
      view.playButton.setImageResource(R.drawable.layar_btn_player_play_x);
      return;
    }
    view.mediaPlayer = player;

    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        view.playButton.setImageResource(R.drawable.layar_btn_player_play_x);
        view.timeline.setProgress(view.timeline.getMax());
      }
    });
    player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
      @Override
      public void onSeekComplete(MediaPlayer mp) {
        view.bufferingIndicator.setVisibility(View.GONE);
        view.playButton.setVisibility(View.VISIBLE);
        view.position = mp.getCurrentPosition();
        view.timeline.setProgress(view.position);
      }
    });
    player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
      @Override
      public void onBufferingUpdate(MediaPlayer mp, int percent) {
        view.timeline.setSecondaryProgress(view.timeline.getMax() * percent / 100);
      }
    });

    int duration = player.getDuration();
    view.timeline.setIndeterminate(false);
    view.timeline.setMax(duration);
    view.timeline.setProgress(0);
    view.timeline.setEnabled(true);
    view.durationView.setText(formatTime(duration));

    player.start();
    view.post(view.progressUpdater);
  }

  /** Milliseconds as minutes and seconds, 83000 as "1:23". */
  static String formatTime(int millis) {
    int seconds = Math.max(millis, 0) / 1000;
    return String.format("%d:%02d", seconds / 60, seconds % 60);
  }

}
