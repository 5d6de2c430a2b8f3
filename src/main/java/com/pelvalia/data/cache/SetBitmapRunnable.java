/*
 * Sets a bitmap on an image view when run; ImageLoadTarget posts it to the view so that the change
 * runs on the UI thread.
 */
package com.pelvalia.data.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Runnable that sets bitmap on the view */
class SetBitmapRunnable implements Runnable {

  final ImageLoadTarget owner;

  final ImageView view;

  final Bitmap bitmap;

  SetBitmapRunnable(ImageLoadTarget owner, ImageView view, Bitmap bitmap) {

    this.owner = owner;
    this.view = view;
    this.bitmap = bitmap;
  }

  @Override
  public void run() {

    this.view.setImageBitmap(this.bitmap);
  }
}
