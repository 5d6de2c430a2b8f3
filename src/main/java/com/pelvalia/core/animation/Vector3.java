/*
 * Mutable float triple used as an animation axis, which prepare methods overwrite in place.
 */
package com.pelvalia.core.animation;

public class Vector3
{
  float x, y, z;

  Vector3(float x, float y, float z)
  {
    this.x = x;
    this.y = y;
    this.z = z;
  }
}
