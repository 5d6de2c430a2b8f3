package com.pelvalia.ui;

import android.view.View;

/**
 * The close button stops the player and hides the view.
 */
class CloseListener implements View.OnClickListener {

  final AudioPlayerView view;

  CloseListener(AudioPlayerView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    view.release();
  }

}
