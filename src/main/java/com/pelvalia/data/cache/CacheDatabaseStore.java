/*
 * Persists per-path cache metadata in the files table and reads it back. put turns a ResponseInfo
 * into an entry, and save then updates or inserts after counting rows with the same hash; get
 * hashes the key and reads the matching row. Entries hold times in milliseconds while the table
 * holds seconds, so readEntry and toContentValues convert in opposite directions. One writable
 * connection, opened in the constructor, serves every call until close.
 */
package com.pelvalia.data.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;

class CacheDatabaseStore {

  private static final String TAG = CacheDatabaseStore.class.getSimpleName();

  private CacheDatabaseHelper dbHelper;

  private SQLiteDatabase database;

  public CacheDatabaseStore(Context context) {

    dbHelper = new CacheDatabaseHelper(context, "LAYAR_CACHE_DB", null, 1);
    // Only the SQLiteDatabase handle is kept once it is open; close or finalize releases it.
    database = dbHelper.getWritableDatabase();
    dbHelper = null;
  }

  private CacheEntry readEntry(final Cursor cursor) {

    final CacheEntry entry = new CacheEntry(readString(cursor, "file_hash"));

    entry.dateCreate = readLong(cursor, "date_create");

    // -1 marks an unset time and is kept as is; any other stored value is seconds and is scaled,
    // e.g. 5 becomes 5000.
    if (entry.dateCreate != -1)
      entry.dateCreate *= 1000L;

    entry.dateExpire = readLong(cursor, "date_expire");

    if (entry.dateExpire != -1)
      entry.dateExpire *= 1000L;

    entry.etag = readString(cursor, "etag");

    return entry;
  }

  private String readString(final Cursor cursor, final String column) {

    final int columnIndex = cursor.getColumnIndex(column);

    return columnIndex != -1 ? cursor.getString(columnIndex) : null;
  }

  /**
   * Upsert by hash. synchronized keeps two threads from both counting zero and then both inserting
   * the same hash.
   */
  private synchronized void save(final CacheEntry entry) {

    if (entry != null) {

      if (countEntries(entry.hash) > 0) {

        update(entry);

      } else {

        insert(entry);
      }
    }
  }

  private long readLong(final Cursor cursor, final String column) {

    final int columnIndex = cursor.getColumnIndex(column);

    return columnIndex != -1 ? cursor.getLong(columnIndex) : 0;
  }

  private long update(final CacheEntry entry) {

    long _id = 0;

    if (entry != null) {

      final ContentValues values = toContentValues(entry);

      _id =
          database.update("files", values, "file_hash=?", new String[] {
            entry.hash
          });
    }

    return _id;
  }

  private long countEntries(final String key) {

    final SQLiteStatement sqLiteStatement =
        database.compileStatement("SELECT COUNT(_id)  FROM files WHERE file_hash=?");

    long countResult = 0;
    sqLiteStatement.bindString(1, key);

    try {

      // A COUNT query returns exactly one row, so the catch is not expected to run; if it does,
      // the count stays 0 and save inserts.
      countResult = sqLiteStatement.simpleQueryForLong();

    } catch (final SQLiteDoneException ignore) {

    } finally {
      sqLiteStatement.close();
    }

    return countResult;
  }

  private long insert(final CacheEntry entry) {

    long _id = 0;

    if (entry != null) {

      final ContentValues values = toContentValues(entry);

      _id = database.insert("files", null, values);
    }

    return _id;
  }

  private ContentValues toContentValues(final CacheEntry entry) {

    final ContentValues values = new ContentValues();

    if (entry != null) {

      values.put("file_hash", entry.hash);

      // Positive millisecond times become seconds, e.g. 5000 becomes 5; zero and -1 are stored
      // unchanged.
      values.put("date_create", entry.dateCreate > 0 ? entry.dateCreate / 1000L : entry.dateCreate);

      values.put("date_expire", entry.dateExpire > 0 ? entry.dateExpire / 1000L : entry.dateExpire);

      values.put("etag", entry.etag);
    }

    return values;
  }

  public CacheEntry get(String key) {

    // The key is hashed the same way as in put, so get(path) finds the row that put(path, info)
    // stored.
    Cursor cursor =
        database.query("files", null, "file_hash=?", new String[] {
          CacheKeys.hash(key)
        }, null, null, null);

    CacheEntry entry = null;

    while (cursor.moveToNext()) {

      entry = readEntry(cursor);
    }

    cursor.close();

    return entry;
  }

  public void close() {

    if (database != null && database.isOpen()) {

      database.close();
    }
  }

  public void put(String path, ResponseInfo info) {

    CacheEntry entry = new CacheEntry(CacheKeys.hash(path));
    // Only positive times and a non-null etag are copied; other fields keep the values
    // CacheEntry's constructor gives them.
    if (info.lastModified > 0) {
      entry.dateCreate = info.lastModified;
    }
    if (info.expiration > 0) {
      entry.dateExpire = info.expiration;
    }
    if (info.etag != null) {
      entry.etag = info.etag;
    }

    save(entry);
  }

  @Override
  protected void finalize() throws Throwable {

    try {

      this.close();

    } finally {

      super.finalize();
    }
  }
}
