/*
 * Base class for objects that receive one image load at a time from the app's image cache. load
 * records the URL and requests it with ResizeMode.RESIZE_100. A success or failure counts only if
 * it matches the URL still pending, which is then cleared, so results for a cancelled request are
 * ignored.
 */
package com.pelvalia.data.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pelvalia.util.AppContext;

public abstract class ImageLoadTarget implements CacheCallback {

  protected String url;

  /** Cancels any ongoing load */
  public void cancel() {
    if (this.url != null) {

      AppContext.getInstance().getImageCache().removeRequest(this.url, this);
    }
  }

  /** a bitmap has been loaded for the view. */
  protected abstract void onBitmapLoaded(Bitmap bitmap);

  protected void deliverBitmap(ImageView view, Bitmap bitmap) {

    if (view != null) {

      view.post(new SetBitmapRunnable(this, view, bitmap));
    }

  }

  public void load(String url) {

    this.url = url;

    if (url != null) {

      AppContext.getInstance().getImageCache().request(url, this, ResizeMode.RESIZE_100);
    }
  }

  public void completeLoad(String path, Bitmap bitmap) {

    // Matching on the pending URL drops late results from an earlier request once load has been
    // called again.
    if (this.url != null && this.url.equals(path)) {

      this.url = null;
      onBitmapLoaded(bitmap);
    }

  }

  @Override
  public void onLoaded(String path, Object response) {

    completeLoad(path, (Bitmap) response);
  }

  /** Loading of the image failed. */
  protected void onLoadFailed() {
    // default implementation does nothing
  }

  @Override
  public void onLoadFailed(String path) {

    if (this.url != null && this.url.equals(path)) {

      this.url = null;
      onLoadFailed();
    }
  }

}
