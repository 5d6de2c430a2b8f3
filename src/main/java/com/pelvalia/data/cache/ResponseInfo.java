package com.pelvalia.data.cache;

/** The parts of a resource's HTTP answer that decide how it is cached. */
class ResponseInfo {

  final int responseCode;

  /** The server said no-cache or no-store. */
  final boolean noCache;

  /** Last-Modified and Expires in milliseconds, 0 when absent. */
  final long lastModified;

  final long expiration;

  final String etag;

  ResponseInfo(int responseCode, boolean noCache, long lastModified, long expiration, String etag) {
    this.responseCode = responseCode;
    this.noCache = noCache;
    this.lastModified = lastModified;
    this.expiration = expiration;
    this.etag = etag;
  }
}
