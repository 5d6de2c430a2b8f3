/*
 * Toggles the view's MediaPlayer on each click: pausing shows the play icon, starting posts the
 * progress updater and shows the pause icon; without a player, clicks do nothing.
 */
package com.pelvalia.ui;

import android.view.View;

import com.pelvalia.player.R;

class PlayButtonListener implements View.OnClickListener {

  final AudioPlayerView view;

  PlayButtonListener(AudioPlayerView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    if (view.mediaPlayer != null) {
      if (view.mediaPlayer.isPlaying()) {
        view.mediaPlayer.pause();
        view.playButton.setImageResource(R.drawable.layar_btn_player_play_x);
      } else {
        view.mediaPlayer.start();
        view.post(view.progressUpdater);
        view.playButton.setImageResource(R.drawable.layar_btn_player_pause_x);
      }
    }
  }

}
