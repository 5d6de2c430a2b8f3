package com.pelvalia.data.cache;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelvalia.player.PlayerConfig;
import com.pelvalia.player.R;
import com.pelvalia.util.AppContext;
import com.pelvalia.util.BitmapDecoder;
import com.pelvalia.util.TagUtils;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images through the app's image cache into ImageViews, showing an optional progress bar
 * until loaded.
 */
public class ImageLoader {

  private static final String TAG = TagUtils.tagFor(ImageLoader.class);

  /** width used for poi images **/
  private static int imageWidth;

  /** height used for poi images **/
  private static int imageHeight;

  /** rounds of poi images **/
  private static int imageRounds;

  private static String sizeSuffix = "_medium";

  /**
   * Shared by all instances. Each constructor sets its fields again.
   */
  private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

  private Handler handler;

  private AppContext app;

  /** Data kept under a key for later use, such as a share's data under the user's id. */
  private final Map<String, Bundle> data = new HashMap<String, Bundle>();

  @SuppressLint("HandlerLeak")
  public ImageLoader(final AppContext app) {

    this.app = app;

    imageWidth = app.getResources().getDimensionPixelSize(R.dimen.poi_image_width);

    imageHeight = app.getResources().getDimensionPixelSize(R.dimen.poi_image_height);

    imageRounds = app.getResources().getDimensionPixelSize(R.dimen.poi_image_rounds);

    // RESIZE decodes treat sources as 160 dpi. inPurgeable lets older platforms reclaim pixel
    // memory.
    decodeOptions.inDensity = 160;

    decodeOptions.inPurgeable = true;

    // Bound to the main looper, so updates sent through it touch views on the UI thread.
    handler = new MainHandler(this, Looper.getMainLooper());
  }

  /** Keeps the data under the key, replacing what was there. */
  public synchronized void put(String key, Bundle value) {
    data.put(key, value);
  }

  private Bitmap transform(final Bitmap bitmap, final ResizeMode resize) {
    return null;
  }

  /**
   * Returns a service url for an image resource identified by specified resource path
   * 
   * @param resourcePath the path of the image resource
   * @return the image url
   */
  public static String buildUrl(final String resourcePath) {

    return "http://" +
        PlayerConfig.getInstance().getBaseUrl() + "/images/" + resourcePath;
  }

  private static String buildPath(final String objectId,
                                  final String resourcePath,
                                  final boolean hrez) {

    // For example, set 12, resource cover, not hrez, at medium density gives 12/cover_medium.png.
    return objectId + "/" + resourcePath + (hrez ? "" : sizeSuffix) + ".png";
  }

  /**
   * Sets the resource suffix to use when loading resources for specified screen density
   * 
   * @param density
   */
  public static void setDensitySuffix(final float density) {

    // Density 1.0 gives _low, 1.5 gives _medium, and 2.0 and up gives _high.
    if (density < 1.5) {

      sizeSuffix = "_low";

    } else if (density < 2.0) {

      sizeSuffix = "_medium";

    } else {

      sizeSuffix = "_high";
    }
  }

  /**
   * Sends an image task update using the handler
   * 
   * @param view
   * @param bitmap
   * @param progress
   */
  private void sendUpdate(final ImageView view,
                          final Bitmap bitmap,
                          final ProgressBar progress) {

    ImageViewTask task = new ImageViewTask(view, bitmap, progress);

    // Message 1 carries an ImageViewTask for MainHandler.
    Message message = handler.obtainMessage(1, task);

    handler.removeMessages(1, task);

    handler.sendMessage(message);
  }

  /**
   * Issues a request to load specified path to the receiver's image cache
   * 
   * @param resize
   * @param path
   * @param view
   * @param progress
   */
  private void load(final ResizeMode resize,
                    final String path,
                    final ImageView view,
                    final ProgressBar progress) {

    if (progress != null) {

      progress.setVisibility(View.VISIBLE);
    }

    // The view is set to transform's result before the request, replacing any previous image.
    view.setImageBitmap(transform(null, resize));

    // LoadCallback keeps the path, view and progress bar for when the result arrives.
    app.getImageCache().request(path, new LoadCallback(this, path, view, progress), resize);
  }

  /***
   * Uses new implementations for retrieving url callback and setting the bitmap.
   * 
   * @param url
   * @param resize
   * @param imageView
   */
  private void loadWithCallback(final String url,
                                final ResizeMode resize,
                                final ImageView imageView) {

    // Requests only when online and url is non-null. Otherwise the view is left untouched.
    if (AppContext.getInstance().isNetworkConnected() && url != null) {
      ImageCallback callback = new ImageCallback(this, imageView, imageView);
      app.getImageCache().request(url, callback, resize);
    }
  }

  /**
   * Decodes and resizes specified input stream into a bitmap.
   * 
   * @param stream the image stream to decode and scale
   * @param resize how the image should be resized, {@code null} for no resizing
   * @param path the stream's origin path
   * @return Bitmap The decoded and resized bitmap
   */
  public synchronized Bitmap decode(final FileInputStream stream,
                                    ResizeMode resize,
                                    String path) {

    Bitmap img;
    // Null resize means NONE. RESIZE uses the shared options, RESIZE_100 samples through
    // BitmapDecoder with 100, and anything else decodes at full size.
    resize = resize == null ? ResizeMode.NONE : resize;

    switch (resize) {
      case RESIZE:
        img = BitmapFactory.decodeStream(stream, null, decodeOptions);
        break;
      case RESIZE_100:
        img = BitmapDecoder.decodeSampledBitmap(stream, path, 100);
        break;
      default:
        img = BitmapFactory.decodeStream(stream);
        break;
    }

    return img;
  }

  public void show(final Bitmap image, final ImageView view, final ProgressBar progress) {

    // Changes views, so it must run on the UI thread.
    view.setImageBitmap(image);
    view.setVisibility(View.VISIBLE);

    if (progress != null) {

      progress.setVisibility(View.GONE);
    }
  }

  /**
   * Loads the picture of the POI specified by {@code facebookId}. It will be placed in the
   * {@code view}.
   * 
   * @param facebookId The Facebook ID of the POI in question
   * @param view The image view in which the profile picture will be placed
   */
  public void loadFacebookPicture(final String facebookId, final ImageView view) {

    // Requests the large profile picture from the Facebook Graph API, without resizing.
    loadWithCallback("http://graph.facebook.com/" + facebookId + "/picture?type=large",
        ResizeMode.NONE, view);
  }

  public void loadPoi(final String url, final ImageView view, final ProgressBar progress) {
    // An empty url shows the bundled placeholder at once instead of loading.
    if (TextUtils.isEmpty(url)) {
      Bitmap bitmap =
          BitmapFactory.decodeResource(app.getResources(), R.drawable.layar_no_poi_image);
      bitmap = transform(bitmap, ResizeMode.NONE);
      show(bitmap, view, progress);
    } else {
      load(ResizeMode.NONE, url, view, progress);
    }
  }

  /**
   * Loads a poi image into provided view.
   * 
   * @param imageSetId the image set the image belongs to
   * @param imageId the id of the image
   * @param view
   * @param progress
   */
  public void loadPoiImage(final String imageSetId,
                           final String imageId,
                           final ImageView view,
                           final ProgressBar progress) {

    // Nothing happens if either id is empty. The view and progress bar are left as they are.
    if (!TextUtils.isEmpty(imageSetId) && !TextUtils.isEmpty(imageId)) {

      final String path = buildUrl(buildPath(imageSetId, imageId, false));

      load(ResizeMode.RESIZE, path, view, progress);
    }
  }

  public void loadResized(final String url, final ImageView view, final ProgressBar progress) {

    // An empty or null url is ignored and the view is left as it is.
    if (!TextUtils.isEmpty(url)) {

      load(ResizeMode.RESIZE, url, view, progress);
    }
  }

}
