package com.pelvalia.data.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ProgressBar;

/** An image to show in a view, with the progress bar to hide; sent to ImageLoader's handler. */
class ImageViewTask {

  final ImageView view;

  final Bitmap bitmap;

  final ProgressBar progress;

  ImageViewTask(ImageView view, Bitmap bitmap, ProgressBar progress) {
    this.view = view;
    this.bitmap = bitmap;
    this.progress = progress;
  }
}
