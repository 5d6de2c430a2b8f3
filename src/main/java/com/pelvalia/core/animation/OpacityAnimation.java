/*
 * Opacity animation that changes no transform matrix; its interpolated value is read through
 * getCurrentValue.
 */
package com.pelvalia.core.animation;

public class OpacityAnimation extends PoiAnimation
{
  public OpacityAnimation()
  {
    super(AnimationType.OPACITY);
  }
  
  @Override
  public void applyTo(TransformMatrices m, float value)
  {
    // yup, nothing.
  }
}
