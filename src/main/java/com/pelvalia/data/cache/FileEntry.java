package com.pelvalia.data.cache;

import java.io.File;

/** immutable value object roughly representing a file entry */
class FileEntry implements Comparable {

  /**
   * time from epoch (1970) in milliseconds the file was last modified
   */
  public final long lastModified;

  /** the size of this file in bytes */
  public final long size;

  /** the path to the represented file */
  public final String path;

  /**
   * Captures time, size and path once. Later changes to the file are not reflected.
   */
  public FileEntry(final File f) {

    lastModified = f.lastModified();
    size = f.length();
    path = f.getAbsolutePath();
  }

  /**
   * Orders older files first by modification time. Null compares as equal.
   */
  public int compareByTime(final FileEntry other) {

    return other == null ? 0 : Long.compare(lastModified, other.lastModified);
  }

  @Override
  public int compareTo(final Object another) {

    return compareByTime((FileEntry) another);
  }
}
