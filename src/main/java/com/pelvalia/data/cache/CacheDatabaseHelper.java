/*
 * Defines the SQLite schema for cache metadata, created on first open: a files table with one row
 * per file hash, holding an optional etag and creation and expiry times, plus an index on the hash
 * column.
 */
package com.pelvalia.data.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class CacheDatabaseHelper extends SQLiteOpenHelper {

  public CacheDatabaseHelper(final Context context,
                             final String name,
                             final SQLiteDatabase.CursorFactory factory,
                             final int version) {

    super(context, name, factory, version);
  }

  @Override
  public void onCreate(final SQLiteDatabase db) {

    // The UNIQUE constraint rejects a second row with the same file_hash.
    db.execSQL("CREATE TABLE IF NOT EXISTS files (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
        + "file_hash  TEXT UNIQUE NOT NULL," + "etag TEXT," + "date_create NUMERIC,"
        + "date_expire NUMERIC)");

    db.execSQL("CREATE INDEX IF NOT EXISTS file_hash ON files(file_hash)");
  }

  @Override
  public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {}
}
