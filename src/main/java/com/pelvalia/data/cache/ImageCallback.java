package com.pelvalia.data.cache;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/** Shows a loaded image in the image view and makes the shown view visible. */
class ImageCallback implements CacheCallback {

  private final ImageLoader loader;

  private final ImageView imageView;

  private final View shownView;

  ImageCallback(ImageLoader loader, ImageView imageView, View shownView) {
    this.loader = loader;
    this.imageView = imageView;
    this.shownView = shownView;
  }

  @Override
  public void onLoaded(String path, Object result) {
    loader.show((Bitmap) result, imageView, null);
    shownView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onLoadFailed(String path) {
  }
}
