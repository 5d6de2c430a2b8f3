package com.pelvalia.data.cache;

/** How a cached image is decoded: at full size, at 160 dpi, or sampled down to about 100 px. */
public enum ResizeMode {
  NONE, RESIZE, RESIZE_100
}
