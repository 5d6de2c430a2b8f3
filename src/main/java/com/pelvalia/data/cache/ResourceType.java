package com.pelvalia.data.cache;

/**
 * The kind of resource a cache entry holds, one constant per kind.
 */
enum ResourceType {

  /** resource is an image file */
  IMAGE,

  /** resource is a 3d model */
  MODEL,

  /** resource is a binary input stream */
  INPUT_STREAM,

  /** resource is a tracking image */
  TRACKING_IMAGE,
}
