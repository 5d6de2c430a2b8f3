/*
 * Base class for time-driven POI animations. start records a start time, including the delay.
 * interpolate turns the time elapsed since then into a value between fromValue and toValue: it
 * clamps or wraps the time to duration and passes the fraction through the interpolator. update
 * passes that value to a subclass's applyTo each frame. A non-repeating animation clears running
 * once its duration is reached; with persist set it keeps applying its end value after that.
 */
package com.pelvalia.core.animation;

import android.view.animation.Interpolator;

import com.pelvalia.data.POI;

/**
 * POI Animation base class.
 */
public abstract class PoiAnimation implements Cloneable {
  protected AnimationType type;
  protected long delay;
  protected long duration;
  protected long startTime;

  protected Vector3 axis = new Vector3(0,0,1);
  protected float fromValue;
  protected float toValue;
  protected boolean repeat;
  protected boolean persist;

  protected Interpolator interpolator;
  protected String interpolation;
  protected float interpolationParam;

  protected boolean running;

  protected PoiAnimation(AnimationType type) {
    this.type = type;
  }

  /**
   * A negative delta (during the delay) becomes 0. With repeat the delta wraps, so at duration
   * 1000 a delta of 2500 gives 500; with a duration of 0 the modulo throws ArithmeticException.
   * Without repeat, a delta of 1200 gives 1000 and also stops the animation.
   */
  long clampTime(long deltaTimeMs)
  {
    if (deltaTimeMs < 0) deltaTimeMs = 0;
    else if (repeat) deltaTimeMs = deltaTimeMs%duration;
    else {
      if (deltaTimeMs>=duration) running = false;
      if (deltaTimeMs>=duration) deltaTimeMs=duration;
    }
    return deltaTimeMs;
  }

  public void start() {
    // Adding the delay to the start time makes early deltas negative, and clampTime holds those at
    // fromValue.
    startTime = System.currentTimeMillis() + delay;
    running = true;
  }
  
  public final void update(TransformMatrices m) {
    if (running||persist) {
      // While running, the value depends on the time elapsed; after a persisting animation ends,
      // it is fixed at the end-of-duration value.
      if (running) this.applyTo(m, interpolate(System.currentTimeMillis() - startTime));
      else if (persist) this.applyTo(m, interpolate(duration));
    }
    
  }

  /**
   * Applies the animation to the given transform matrices.
   * @param m The matrix to be modified.
   * @param value for the indicated matrix.
   */
  public abstract void applyTo(TransformMatrices m, float value);

  public void prepare(POI from, POI to) { }
  
  float interpolate(long deltaTimeMs) {
    // Linear blend driven by the eased fraction of duration. For from 0, to 90 and a linear
    // interpolator, 250 ms into a 1000 ms run gives 22.5.
    return fromValue + (toValue-fromValue)*interpolator.getInterpolation((float)clampTime(deltaTimeMs)/duration);
  }
  
  public void reset() {
    running = false;
    startTime = 0;
  }

  /**
   * The base class always reports true; subclasses compare their own from, to and axis values.
   */
  public boolean isIdentity() {
    return true;
  }

  @Override
  public Object clone(){
    return this.copy();
  }
  
  public boolean isRunning() {
    return running;
  }
  
  public final float getCurrentValue() {
    // A stopped animation with persist reports its end value, and one without persist reports
    // fromValue.
    return running?this.interpolate(System.currentTimeMillis() - startTime):persist?this.interpolate(duration):fromValue;
  }
  
  public PoiAnimation copy()
  {
    try
    {
      // The clone is shallow, so the interpolator is shared; only axis gets a new Vector3, so a
      // prepare that edits the copy's axis leaves the original unchanged.
      PoiAnimation s = (PoiAnimation) super.clone();
      s.axis = new Vector3(axis.x, axis.y, axis.z);
      return s;
    }
    catch (CloneNotSupportedException e)
    {
      throw new AssertionError();
    }
  }
  
  public AnimationType getType()
  {
    return type;
  }

}
