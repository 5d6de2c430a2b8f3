/*
 * Downloads one URL into a named file in a given directory on a background thread. Start,
 * percentage progress, finish and cancellation are reported to an optional DownloadListener on the
 * UI thread. download returns 0 when the copy loop ends, -1 on any exception, -2 without external
 * storage, -3 when a file of the expected size already exists, and -4 without a network. A name
 * clash with a file of a different size sends the data to a numbered sibling file, and a -1 result
 * or a cancel deletes the file recorded in downloadedPath.
 */
package com.pelvalia.data.cache;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelvalia.util.AppContext;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask extends AsyncTask<String, Integer, Integer> {

  private String url;

  private String fileName;

  private String directory;

  private String downloadedPath;

  private DownloadListener listener;

  public FileDownloadTask(DownloadListener listener, String url, String fileName, String directory) {

    this.listener = listener;
    this.url = url;
    this.fileName = fileName;
    this.directory = directory;
  }

  private void deleteDownloaded() {

    if (!TextUtils.isEmpty(downloadedPath)) {
      File downloaded = new File(downloadedPath);

      if (downloaded.exists()) {
        downloaded.delete();
      }
    }
  }

  protected Integer download(String... params) {

    int status = 0;

    try {

      if (!AppContext.getInstance().isNetworkConnected()) {
        // no network connection
        status = -4;
        return status;
      }

      if (!FileCache.isExternalStorageMounted()) {
        // no external storage
        status = -2;
        return status;
      }

      URL downloadUrl = new URL(url);
      HttpURLConnection con = (HttpURLConnection) downloadUrl.openConnection();
      con.setRequestMethod("GET");
      con.connect();

      // getContentLength gives -1 when the server sends no length. The size check below then never
      // matches an existing file, and no progress is published.
      long expectedSize = con.getContentLength();

      File file = new File(directory);
      if (!file.exists()) {
        file.mkdirs();
      }
      File expectedFile = new File(file.getAbsolutePath(), fileName);
      // Three cases follow. A missing file is created; an existing file of the expected length
      // counts as already downloaded; an existing file of any other length is kept while a free
      // numbered name is found.
      if (!expectedFile.exists()) {
        expectedFile.createNewFile();
      } else if (expectedFile.exists() && expectedSize == expectedFile.length()) {
        // file is already downloaded
        status = -3;
        downloadedPath = expectedFile.getAbsolutePath();
        return status;
      } else {
        // Numbers start at 2 and go before the extension when the last dot follows the last
        // separator, e.g. /d/a.pdf tries /d/a(2).pdf, then /d/a(3).pdf. A name without an
        // extension gets the suffix appended, as in /d/a(2).
        int i = 2;
        String tmpFilePath = expectedFile.getAbsolutePath();
        File tmpFile = new File(tmpFilePath);
        while (tmpFile.exists()) {
          if (tmpFilePath.lastIndexOf(".") > tmpFilePath.lastIndexOf(File.separator)) {
            tmpFile =
                new File(tmpFilePath.substring(0, tmpFilePath.lastIndexOf(".")) + "(" + i + ")"
                    + tmpFilePath.substring(tmpFilePath.lastIndexOf("."), tmpFilePath.length()));
          } else {
            tmpFile = new File(expectedFile.getAbsolutePath() + "(" + i + ")");
          }

          ++i;
        }
        tmpFile.createNewFile();
        expectedFile = tmpFile;
      }

      // Set before the copy starts. Listeners receive this path, and cancel or failure deletes
      // this file.
      downloadedPath = expectedFile.getAbsolutePath();

      FileOutputStream fileOutputStream = new FileOutputStream(expectedFile);
      BufferedInputStream bufferedInputStream = null;
      try {
        bufferedInputStream = new BufferedInputStream(con.getInputStream());

        byte data[] = new byte[1024];
        long total = 0;
        int count;
        while ((count = bufferedInputStream.read(data)) != -1) {

          // A cancel stops the loop before the current chunk is written; AsyncTask then calls
          // onCancelled instead of onPostExecute, and onCancelled deletes the partial file.
          if (isCancelled()) {
            break;
          }
          total += count;
          if (expectedSize > 0) {
            // The percentage is computed in long before the cast, e.g. 512 of 2048 bytes gives 25.
            publishProgress((int) ((total * 100) / expectedSize));
          }
          fileOutputStream.write(data, 0, count);
        }
      } finally {
        try {
          fileOutputStream.close();
        } catch (Exception ignore) {}
        try {
          if (bufferedInputStream != null) {
            bufferedInputStream.close();
          }
        } catch (Exception ignore) {}
        con.disconnect();
      }
    } catch (Exception e) {
      // download failed
      status = -1;
    }

    return status;
  }

  public void setListener(DownloadListener listener) {
    this.listener = listener;
  }

  protected void onResult(Integer result) {

    switch (result) {
      case -1:
        // Only a failed download (-1) deletes its file; a -3 result keeps the existing file and
        // reports its path.
        deleteDownloaded();
        break;
      default:
        break;
    }

    if (listener != null) {

      listener.onFinished(result, downloadedPath);
    }
  }

  protected void onProgressValues(Integer... values) {

    if (listener != null) {

      listener.onProgress(values[0]);
    }
  }

  @Override
  protected Integer doInBackground(String... params) {

    return download(params);
  }

  @Override
  protected void onCancelled() {
    super.onCancelled();

    if (listener != null) {

      listener.onCancelled();
    }

    deleteDownloaded();
  }

  @Override
  protected void onPostExecute(Integer result) {

    onResult(result);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();

    if (listener != null) {

      listener.onStart();
    }
  }

  @Override
  protected void onProgressUpdate(Integer... values) {

    onProgressValues(values);
  }

}
