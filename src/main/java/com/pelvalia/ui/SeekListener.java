/*
 * Seeks the audio view only when a user drag that changed progress ends: starting a touch clears
 * dragging, user changes set it and record the value, and stopping seeks to it.
 */
package com.pelvalia.ui;

import android.widget.SeekBar;

class SeekListener implements SeekBar.OnSeekBarChangeListener {

  final AudioPlayerView view;

  private boolean dragging;
  private int progress;

  SeekListener(AudioPlayerView view) {
    this.view = view;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (fromUser) {
      dragging = true;
      this.progress = progress;
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    dragging = false;
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    if (dragging) {
      view.seekTo(progress);
    }
  }

}
