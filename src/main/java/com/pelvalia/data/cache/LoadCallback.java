/*
 * Holds the loader, image path, view and progress bar for one image request; a result for that
 * path goes to the loader to be shown, and a failure only hides the progress bar when one was
 * given.
 */
package com.pelvalia.data.cache;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/** Shows the image loaded for a path in its view and hides the progress bar. */
class LoadCallback implements CacheCallback {

  private final ImageLoader loader;

  private final String path;

  private final ImageView view;

  private final ProgressBar progress;

  LoadCallback(ImageLoader loader, String path, ImageView view, ProgressBar progress) {
    this.loader = loader;
    this.path = path;
    this.view = view;
    this.progress = progress;
  }

  @Override
  public void onLoaded(String key, Object result) {
    // A result under another key is dropped, so the view only gets the bitmap for its own path.
    if (path.equals(key)) {
      loader.show((Bitmap) result, view, progress);
    }
  }

  @Override
  public void onLoadFailed(String key) {
    if (progress != null) {
      progress.setVisibility(View.GONE);
    }
  }
}
