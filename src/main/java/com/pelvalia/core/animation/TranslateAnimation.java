/*
 * Moves along the axis vector scaled by the interpolated value. prepare aims the move from a
 * source POI's position to a target's. It takes the difference of their local translations and,
 * when both POIs are anchored by geolocation, adds the ground distance and altitude difference
 * between them.
 */
package com.pelvalia.core.animation;

import android.location.Location;

import com.pelvalia.data.AnchorGeolocation;
import com.pelvalia.data.AnchorKind;
import com.pelvalia.data.POI;

public class TranslateAnimation extends PoiAnimation
{
  public TranslateAnimation()
  {
    super(AnimationType.TRANSLATE);
  }

  @Override
  public void applyTo(TransformMatrices m, float value)
  {
    m.translate(axis.x*value,axis.y*value,axis.z*value);
  }
  
  @Override
  public void prepare(POI a, POI b)
  {
    // The value runs from -1 to 0 with axis = b - a, so the offset starts at a's position relative
    // to b and ends at b's own position.
    this.fromValue = -1.0f;
    this.toValue = 0.0f;

    float va[];
    // A POI without a transform counts as being at the origin.
    if (a.transform!=null) va = a.transform.translation;
    else va = new float[3];

    float vb[];
    if (b.transform!=null) vb = b.transform.translation;
    else vb = new float[3];
    
    this.axis.x = vb[0]-va[0];
    this.axis.y = vb[1]-va[1];
    this.axis.z = vb[2]-va[2];

    if (a.anchor.getKind() == AnchorKind.GEOLOCATION &&
        b.anchor.getKind() == AnchorKind.GEOLOCATION)
    {
      AnchorGeolocation ag1 = (AnchorGeolocation) a.anchor;
      AnchorGeolocation ag2 = (AnchorGeolocation) b.anchor;
      float result[] = new float[2];
      Location.distanceBetween( ag1.getLatitude(), ag1.getLongitude(), ag2.getLatitude(), ag2.getLongitude(), result);

      // Bearing is in degrees from north, so cos gives the north (y) part and sin the east (x)
      // part. At 100 m and bearing 90, x grows by 100 and y by about 0.
      float bearing_radians = (float)(result[1]/180.0*Math.PI);
      axis.y += result[0]*(float)Math.cos(bearing_radians);
      axis.x += result[0]*(float)Math.sin(bearing_radians);

      axis.z += b.alt-a.alt;
    }

    // persist keeps the zero offset applied after the move ends.
    persist = true;
  }

  @Override
  public boolean isIdentity() {
    // With a zero axis every value gives no translation, but this also requires from 0 and to 1.
    return this.fromValue==0&&
           this.toValue==1&&
           this.axis.x==0&&
           this.axis.y==0&&
           this.axis.z==0;
  }
}
