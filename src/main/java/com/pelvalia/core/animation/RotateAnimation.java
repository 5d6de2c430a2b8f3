/*
 * Rotates about the stored axis by the interpolated angle. prepare sets it up to turn a POI from
 * its angle offset against the target back to zero.
 */
package com.pelvalia.core.animation;

import com.pelvalia.data.POI;

public class RotateAnimation extends PoiAnimation
{
  public RotateAnimation()
  {
    super(AnimationType.ROTATE);
  }

  @Override
  public void applyTo(TransformMatrices m, float value)
  {
    m.rotate(value,axis.x,axis.y,axis.z);
  }
  
  @Override
  public void prepare(POI a, POI b)
  {
    // rotate from the angle difference between both POIs back to zero
    if (a.transform!=null&&b.transform!=null)
    {
      fromValue = a.transform.angle - b.transform.angle;
      // Adding 360 and then taking 360 off again pulls the difference towards (-180, 180]. For
      // example, 200 becomes -160, and 90 becomes 450 and then 90 again.
      if (fromValue<180)
      {
        fromValue+=360;
      }
      if (fromValue>180)
      {
        fromValue-=360;
      }
      toValue=0;
      axis.x = 0;
      axis.y = 0;
      axis.z = 1;
      // persist keeps the final rotation of 0 applied after the animation ends.
      persist = true;
    }
  }

  @Override
  public boolean isIdentity() {
    return fromValue==0 &&
           toValue==0 &&
           axis.x == 0 &&
           axis.y == 0 &&
           axis.z == 1;
  }
}
