package com.pelvalia.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view when its hide animation ends, then tells the state listener.
 */
class HideAnimationListener implements Animation.AnimationListener {

  final AudioPlayerView view;

  HideAnimationListener(AudioPlayerView view) {
    this.view = view;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    view.setVisibility(View.GONE);
    view.notifyStateHidden();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

}
