package com.pelvalia.data.cache;

/**
 * Events from FileDownloadTask, delivered on the UI thread. After a cancel, onCancelled replaces
 * onFinished. Result codes: -1 failed, -2 no external storage, -3 already present (path given), -4
 * no network.
 */
public interface DownloadListener {

  /**
   * Notification that the download operation has started. Can be used to start displaying a
   * progress bar for example.
   * 
   */
  void onStart();

  /**
   * Notification that more bytes have been downloaded. Can be used to update a progress bar for
   * example.
   * 
   * @param currentPercent current progress in percent.
   */
  void onProgress(int currentPercent);

  /**
   * Notification that the download operation has finished. Can be used to take some actions after
   * downloading has finished.
   * 
   * @param resultCode int code of the download result, 0 on success
   * @param filePath absolute path to a downloaded file. Value is not null if |resultCode = 0| on
   *        success.
   */
  void onFinished(int resultCode, String filePath);

  /**
   * Notification that the download operation has been cancelled. Can be used to take some actions
   * after downloading has been cancelled.
   */
  void onCancelled();
}
