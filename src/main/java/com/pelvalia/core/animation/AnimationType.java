/*
 * The four kinds of POI animation, looked up by their case-insensitive JSON names.
 */
package com.pelvalia.core.animation;

public enum AnimationType {
  ROTATE,
  TRANSLATE,
  SCALE,
  OPACITY;

  public static AnimationType fromName(String name) {
    for (AnimationType t: values()) {
      if (t.name().equalsIgnoreCase(name)) return t;
    }
    return null;
  }
}
