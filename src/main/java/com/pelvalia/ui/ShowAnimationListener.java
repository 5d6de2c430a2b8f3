package com.pelvalia.ui;

import android.view.animation.Animation;

/**
 * Tells the state listener that the view is shown once its show animation ends.
 */
class ShowAnimationListener implements Animation.AnimationListener {

  final AudioPlayerView view;

  ShowAnimationListener(AudioPlayerView view) {
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    view.notifyStateShown();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

}
