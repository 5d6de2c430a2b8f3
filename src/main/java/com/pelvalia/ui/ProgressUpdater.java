package com.pelvalia.ui;

import android.media.MediaPlayer;

/**
 * Moves the timeline along with the playing media, once a second, until playback stops.
 */
class ProgressUpdater implements Runnable {

  private static final long INTERVAL_MS = 1000;

  final AudioPlayerView view;

  ProgressUpdater(AudioPlayerView view) {
    this.view = view;
  }

  @Override
  public void run() {
    MediaPlayer player = view.mediaPlayer;
    if (player != null && player.isPlaying()) {
      view.position = player.getCurrentPosition();
      view.timeline.setProgress(view.position);
      view.postDelayed(this, INTERVAL_MS);
    }
  }

}
