/*
 * Turns JSON animation descriptions into PoiAnimation objects. parse reads the "type" name, builds
 * the matching subclass and fills in the per-type from/to values and axis, with defaults that
 * differ by type. It then fills in the timing and easing fields shared by all types. parseList
 * applies parse to each element of a JSON array, and parseInterpolator maps the "interpolation"
 * name to an Android Interpolator.
 */
package com.pelvalia.core.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnimationParser {

  /**
   * A missing "type" or "length" key throws JSONException, while every other key is optional.
   */
  public static PoiAnimation parse(JSONObject s) throws JSONException {
    if (s==null) return null;

    PoiAnimation a = null;

    // The name is matched case-insensitively, and an unknown name makes parse return null rather
    // than throw.
    AnimationType type = AnimationType.fromName(s.getString("type"));

    if (type==null) {
      return null;
    }
    // The four cases cover every AnimationType, so a is always set once type is non-null.
    switch (type) {
      case ROTATE:
        a = new RotateAnimation();
        a.fromValue = (float) s.optDouble("from", 0);
        a.toValue = (float) s.optDouble("to", 0);
        // With no axis object, rotation is about the z axis, so only from and to (angles) matter.
        a.axis = parseVectorOr(s,"axis",new Vector3(0,0,1));
        break;
      case TRANSLATE:
        a = new TranslateAnimation();
        a.fromValue = (float) s.optDouble("from", 0);
        // Translation defaults to moving 0 to 1 along a zero axis, which gives no displacement
        // until an axis or a prepare call supplies one.
        a.toValue = (float) s.optDouble("to", 1);
        a.axis = parseVectorOr(s,"axis",new Vector3(0,0,0));
        break;
      case SCALE:
        a = new ScaleAnimation();
        a.fromValue = (float) s.optDouble("from", 1);
        a.toValue = (float) s.optDouble("to", 1);
        a.axis = parseVectorOr(s,"axis", new Vector3(1,1,1));
        break;
      case OPACITY:
        a = new OpacityAnimation();
        a.fromValue = (float) s.optDouble("from", 1);
        a.toValue = (float) s.optDouble("to", 1);
        break;
    }

    a.delay = s.optLong("delay", 0);
    a.duration = s.getLong("length");
    a.persist = s.optBoolean("persist", false);
    a.repeat = s.optBoolean("repeat", false);
    a.interpolation = s.optString("interpolation","linear");
    a.interpolationParam = (float) s.optDouble("interpolationParam", 1);
    // The Interpolator is built from the same "interpolation" and "interpolationParam" keys that
    // were just stored as plain fields.
    a.interpolator = AnimationParser.parseInterpolator(s);

    return a;

  }

  /**
   * Falls back to the given default when the key is absent or is not a JSON object, and reads it
   * with parseVector otherwise.
   */
  public static Vector3 parseVectorOr(JSONObject s,String name, Vector3 d) throws JSONException {
    s = s.optJSONObject(name);
    if (s!=null) return parseVector(s);
    else return d;
  }
  
  /**
   * Returns null, not an empty list, when the key is absent, and AnimationSet.addAnimations skips
   * that null.
   */
  public static ArrayList parseList(JSONObject s, String key) throws JSONException {
    ArrayList r = new ArrayList();
    JSONArray val = s.optJSONArray(key);
    if (val==null) r = null;
    else
    {
      for (int i=0; i<val.length(); i++)
      {
        // An element whose type matches no AnimationType is stored as a null entry.
        r.add(AnimationParser.parse(val.getJSONObject(i)));
      }
    }
    return r;
  }
  
  /**
   * All three of x, y and z are required, and a missing one throws JSONException.
   */
  public static Vector3 parseVector(JSONObject s) throws JSONException {
    return new Vector3((float) s.getDouble("x"),(float) s.getDouble("y"),(float) s.getDouble("z"));
  }
  
  public static Interpolator parseInterpolator(JSONObject s)
  {
    Interpolator result;
    
    // A missing key matches no name below and falls through to linear.
    String t = s.optString("interpolation");
    
    if ("linear".equals(t)) result =  new LinearInterpolator();
    else if ("accelerateDecelerate".equals(t)) result =  new AccelerateDecelerateInterpolator();
    else if ("accelerate".equals(t)) result =  new AccelerateInterpolator((float) s.optDouble("interpolationParam", 1));
    else if ("decelerate".equals(t)) result =  new DecelerateInterpolator((float) s.optDouble("interpolationParam", 1));
    else if ("bounce".equals(t)) result =  new BounceInterpolator();
    else if ("cycle".equals(t)) result =  new CycleInterpolator((float) s.optDouble("interpolationParam", 1));
    else if ("anticipateOvershoot".equals(t)) result =  new AnticipateOvershootInterpolator((float) s.optDouble("interpolationParam", 1));
    else if ("anticipate".equals(t)) result = new AnticipateInterpolator((float) s.optDouble("interpolationParam", 1));
    else if ("overshoot".equals(t)) result = new OvershootInterpolator((float) s.optDouble("interpolationParam", 1));
    else result = new LinearInterpolator();
    
    return result;
  }
}
