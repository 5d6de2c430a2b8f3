package com.pelvalia.data.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Shows the ImageViewTasks (message 1) of an ImageLoader on the main thread. */
class MainHandler extends Handler {

  private final ImageLoader loader;

  MainHandler(ImageLoader loader, Looper looper) {
    super(looper);
    this.loader = loader;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 1) {
      ImageViewTask task = (ImageViewTask) msg.obj;
      loader.show(task.bitmap, task.view, task.progress);
    }
  }
}
