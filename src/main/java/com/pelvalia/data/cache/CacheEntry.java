package com.pelvalia.data.cache;

/** The stored metadata of one cached file; times in milliseconds, -1 when unknown. */
class CacheEntry {

  final String hash;

  long dateCreate = -1;

  long dateExpire = -1;

  String etag;

  CacheEntry(String hash) {
    this.hash = hash;
  }
}
