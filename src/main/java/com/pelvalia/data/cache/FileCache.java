/*
 * Keeps downloaded resources as files named by the hash of their path: in the external cache
 * directory when external storage is mounted, and in the internal cache otherwise. The directory
 * paths are static and shared by all instances, and getDirectory re-creates the directory and its
 * .nomedia marker on every lookup. write replaces a file with a stream's contents, get hands an
 * open stream to a callback, and trim deletes the oldest files once the total passes the limit,
 * reporting to an optional listener.
 */
package com.pelvalia.data.cache;

import android.content.Context;
import android.os.Environment;

import com.pelvalia.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

class FileCache {

  private static final String TAG = FileCache.class.getSimpleName();

  private static String externalCacheDir;

  private static String internalCacheDir;

  private static Method getExternalCacheDirMethod;

  private long maxSize = 0;

  private long usedBytes = 0;

  private CacheTrimListener trimListener;

  static {
    // getExternalCacheDir is looked up by reflection once per class load; when it is missing, the
    // constructor builds the path by hand.
    try {
      getExternalCacheDirMethod = Context.class.getMethod("getExternalCacheDir");
    } catch (SecurityException e) {
      getExternalCacheDirMethod = null;
    } catch (NoSuchMethodException e) {
      getExternalCacheDirMethod = null;
    }
  }

  public FileCache(final Context context) {

    if (getExternalCacheDirMethod != null) {
      try {
        externalCacheDir = ((File) getExternalCacheDirMethod.invoke(context)).getAbsolutePath();
      } catch (Exception ignored) {}
    }

    // The fallback sits under the external storage root, with the app's package name put in place
    // of the placeholder.
    if (externalCacheDir == null) {
      externalCacheDir =
          Environment.getExternalStorageDirectory()
              + "/Android/data/<package_name>/cache/"
                  .replace("<package_name>", context.getApplicationInfo().packageName);
    }

    internalCacheDir = context.getCacheDir().getAbsolutePath();

    // Trimming at construction cuts back a cache that grew past the limit in earlier runs before
    // it is used again.
    trim(getDirectory());
  }

  static void collectFiles(final File f, final ArrayList<FileEntry> result) {

    if (f != null) {

      if (f.isDirectory()) {

        final File[] files = f.listFiles();

        for (final File subFile : files) {

          collectFiles(subFile, result);
        }
      } else {

        result.add(new FileEntry(f));
      }
    }
  }

  public static long sizeOf(File f) {

    long result = 0;
    if (f != null) {

      if (f.isDirectory()) {

        final File[] files = f.listFiles();

        for (final File subFile : files) {

          result += sizeOf(subFile);
        }

      } else {

        result = f.length();
      }
    }

    return result;
  }

  private File fileFor(final String path) {

    final File dir = getDirectory();

    return dir != null ? new File(dir, path) : null;
  }

  public static boolean isExternalStorageMounted() {

    return android.os.Environment.getExternalStorageState().equals(
        android.os.Environment.MEDIA_MOUNTED);
  }

  /**
   * Attempts to write a resource to the cache file for specified path.
   * 
   * @param path the destination path
   * @param in the stream representing the resource
   * @param persistent whether the file should be kept after the VM exits
   * @return the size of the cached file
   */
  public long write(final String path,
                    final InputStream in,
                    final boolean persistent) throws IOException {

    // The name is the hashed path, so the same path always gets the same file name, and a rewrite
    // replaces the earlier file.
    final File file = fileFor(CacheKeys.hash(path));

    if (file.exists()) {
      file.delete();
    }
    file.createNewFile();

    // Non-persistent files are registered with deleteOnExit, which removes them when the VM shuts
    // down normally.
    if (!persistent) {
      file.deleteOnExit();
    }
    final FileOutputStream out = new FileOutputStream(fileFor(CacheKeys.hash(path)));

    try {
      IoUtils.copyStream(in, out);
      out.flush();

      out.getFD().sync();
    } finally {
      IoUtils.closeQuietly(out);
    }

    return file.length();
  }

  public File getDirectory() {
    File ret = null;
    // External storage is preferred; the internal cache directory is used when external storage is
    // not mounted or its directory cannot be created.
    if (isExternalStorageMounted()) {
      File file = new File(externalCacheDir);
      if (file.exists()) {
        ret = file;
      } else {
        try {
          if (file.mkdirs()) {
            ret = file;
          }
        } catch (SecurityException e) {
          // ignore
        }
      }
    }
    if (ret == null) {
      File file = new File(internalCacheDir);
      if (!file.exists()) {
        try {
          if (file.mkdirs()) {
            ret = file;
          }
        } catch (SecurityException e) {
          // ignore
        }
      } else {
        ret = file;
      }
    }
    if (ret != null) {
      // A .nomedia file keeps media scanners from indexing cached images.
      File noMedia = new File(ret, ".nomedia");
      if (!noMedia.exists()) {
        try {
          noMedia.createNewFile();
        } catch (IOException e) {
          // ignore
        }
      }
    }
    return ret;
  }

  public void trim(File root) {

    if (!CacheKeys.isTrimDisabled()) {
      final long start = System.currentTimeMillis();
      long size = sizeOf(root);
      long trimmedSize = 0;

      // Trimming starts only above the limit and then goes down to three quarters of it. For
      // example, with the 250 MB limit a 260 MB cache is cut to at most 187.5 MB.
      if (size > this.getMaxSize()) {

        final long targetSize = this.getMaxSize() * 3 / 4;

        final ArrayList<FileEntry> fileList = new ArrayList<FileEntry>();
        collectFiles(root, fileList);
        // Sorting relies on FileEntry.compareTo, which compares last-modified times.
        Collections.sort(fileList);

        // Files are removed oldest first, until under the target or none are left.
        while (size > targetSize && !fileList.isEmpty()) {
          try {
            FileEntry fileEntry = fileList.remove(0);
            new File(fileEntry.path).delete();
            size -= fileEntry.size;
            trimmedSize += fileEntry.size;
          } catch (Exception ignored) {}
        }
      }

      // The listener gets the size that remains, the limit and the bytes freed, which is 0 when no
      // trim was needed.
      if (trimListener != null) {
        trimListener.onTrimmed(size, this.getMaxSize(), trimmedSize);
      }
    } else if (trimListener != null) {
      trimListener.onTrimSkipped();
    }
  }

  public void get(final String path, final StreamLoadCallback callback) {

    File cacheFile = fileFor(CacheKeys.hash(path));
    // On a hit the callback receives an open stream, which the callback must close, and the file's
    // absolute path. A missing or unreadable file, or an open failure, ends in onFailed.
    if (cacheFile!=null && cacheFile.exists() && cacheFile.canRead()) {
      try {
        callback.onLoaded(path, new FileInputStream(cacheFile), cacheFile.getAbsolutePath());
        return;
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
    } 
    callback.onFailed(path);
  }

  public boolean exists(String path) {
    File file = fileFor(CacheKeys.hash(path));
    return file == null ? false : file.exists();
  }

  /**
   * While maxSize is 0 the limit depends on storage: 250 MB when external storage is mounted and
   * 15 MB otherwise.
   */
  long getMaxSize() {
    return maxSize > 0 ? maxSize
        : isExternalStorageMounted() ? 250L * 1024 * 1024 : 15L * 1024 * 1024;
  }

}
