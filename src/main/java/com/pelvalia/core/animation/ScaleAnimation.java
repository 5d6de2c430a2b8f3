/*
 * Scales along the axes that the axis vector selects. prepare builds a transition from one POI's
 * scale to another's. With uniform scales a single ratio is animated to 1. Otherwise three
 * single-axis children are created, and the parent's 0-to-1 value drives each child's own blend.
 */
package com.pelvalia.core.animation;

import com.pelvalia.data.POI;

public class ScaleAnimation extends PoiAnimation
{
  /**
   * Set only by prepare in the non-uniform case; when present, applyTo hands the work to these
   * children and ignores this animation's own axis.
   */
  private ScaleAnimation[] children;
  
  public ScaleAnimation()
  {
    super(AnimationType.SCALE);
  }

  @Override
  public void applyTo(TransformMatrices m, float value)
  {
    if (children!=null)
    {
      for (ScaleAnimation child:children)
      {
        // The parent's value acts as a blend weight. A child going from 2 to 1 at parent value
        // 0.25 gets 2*0.75 + 1*0.25 = 1.75.
        float v = child.fromValue * (1-value) + child.toValue * value;
        child.applyTo(m,v);
      }
    }
    else
    {
      // An axis component of 1 scales by value and one of 0 scales by 1, so axis (1,0,0) at value
      // 2 gives scale(2, 1, 1).
      m.scale(1+axis.x*(value-1),1+axis.y*(value-1),1+axis.z*(value-1));      
    }
  }

  /**
   * prepare sets up all values for this animation to work.
   * any animation-relevant information from 'a' should be copied to
   * animation parameters, such that 'b' is no longer required.
   * @param a from
   * @param b to
   */
  @Override
  public void prepare(POI a, POI b)
  {
    if (a.transform==null||b.transform==null) return;
    if (a.transform.isUniformScale()&&b.transform.isUniformScale())
    {
      // Each ratio is a's scale over b's, animated to 1. For a at 2 and b at 1, this starts at
      // double size and shrinks back.
      fromValue = a.transform.scale[0] / b.transform.scale[0];
      toValue = 1;
      axis.x = 1;
      axis.y = 1;
      axis.z = 1;
      persist = false;
    }
    else
    {
      fromValue = 0;
      toValue = 1;
      children = new ScaleAnimation[3];
      children[0] = new ScaleAnimation();
      children[1] = new ScaleAnimation();
      children[2] = new ScaleAnimation();
      configureChild(children[0],a,b,0);
      configureChild(children[1],a,b,1);
      configureChild(children[2],a,b,2);
    }
  }
  
  static private void configureChild(ScaleAnimation o, POI a, POI b, int dim)
  {
    o.fromValue = a.transform.scale[dim]/b.transform.scale[dim];
    o.toValue = 1;
    // Each child affects only its own dimension, so together the three children rebuild every
    // axis.
    o.axis.x = dim==0?1:0;
    o.axis.y = dim==1?1:0;
    o.axis.z = dim==2?1:0;
    o.persist = false;
  }

  @Override
  public boolean isIdentity() {
    return fromValue==1&&
           toValue==1&&
           axis.x==1&&
           axis.y==1&&
           axis.z==1;
  }
}
