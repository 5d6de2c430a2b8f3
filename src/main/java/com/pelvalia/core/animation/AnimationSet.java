/*
 * Groups a POI's animations by the event that starts them and tracks which of them are running. It
 * keeps three pieces of state: a list of animations for each trigger, a triggered flag for each
 * trigger, and the shared active list that callers read each frame. trigger starts a group unless
 * that group is still running or a delete has already fired; a click is the one case that can
 * restart animations still in progress. stop resets a group, syncFrom carries the running state
 * over from another set, and isFinished reports when the delete animations have ended.
 */
package com.pelvalia.core.animation;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimationSet {

  private static final String TAG = AnimationSet.class.getSimpleName();

  // trigger indices: 0 create, 1 update, 2 delete, 3 focus, 4 click
  private final SparseArray animationsByTrigger = new SparseArray();

  /**
   * One flag per trigger index, set by trigger and cleared by stop; syncFrom can replace the whole
   * array.
   */
  private boolean triggered[];
  /**
   * The animations currently started, which callers fetch each frame through getActive.
   */
  private final ArrayList active;
  
  public AnimationSet() {
    animationsByTrigger.put(0, new ArrayList());
    animationsByTrigger.put(1, new ArrayList());
    animationsByTrigger.put(2, new ArrayList());
    animationsByTrigger.put(3, new ArrayList());
    animationsByTrigger.put(4, new ArrayList());
    triggered = new boolean[5];

    active = new ArrayList(); 
  }

  public static AnimationSet parse(JSONObject s) throws JSONException {
    AnimationSet r = new AnimationSet();
    // A null description yields a set with five empty trigger lists, never null.
    if (s==null) return r;
    
    r.addAnimations(AnimationParser.parseList(s,"onCreate"), 0);
    r.addAnimations(AnimationParser.parseList(s,"onUpdate"), 1);
    r.addAnimations(AnimationParser.parseList(s,"onClick"), 4);
    r.addAnimations(AnimationParser.parseList(s,"onFocus"), 3);
    r.addAnimations(AnimationParser.parseList(s,"onDelete"), 2);

    return r;
    
  }
  
  /**
   * As well as answering the question, this drops finished animations from active. It stops at the
   * first running animation, so finished ones after it stay in active until a later call.
   */
  private boolean hasRunningAnimations(int trigger)
  {
    if (!triggered[trigger]) return false;

    for (Object a:(ArrayList)animationsByTrigger.get(trigger))
    {
      PoiAnimation conv = (PoiAnimation) a;
      if (conv.isRunning())
      {
        return true;
      }
      else
      {
        active.remove(conv);
      }
    }

    return false;
  }
  
  public ArrayList getActive()
  {
    return active;
  }
  
  public void trigger(int trigger)
  {
    // A click while click animations still run restarts them from now, adding back to active only
    // those that are no longer in it.
    if (trigger==4&&hasRunningAnimations(trigger))
    {
      ArrayList<PoiAnimation> animations = (ArrayList<PoiAnimation>) animationsByTrigger.get(trigger);
      for (PoiAnimation a:animations)
      {
        if (!active.contains(a)) active.add(a);
        a.start();
      }
      return;
    }
    
    // Any trigger other than click is ignored while its own animations still run.
    if (hasRunningAnimations(trigger))
    {
      return;
    }
    // Once delete has fired, no trigger starts anything new; only the click restart above can
    // still run.
    if (triggered[2])
    {
      return;
    }

    triggered[trigger] = true;

    // Every animation in the group is added to active and started in list order; an empty group
    // still sets its flag.
    ArrayList<PoiAnimation> animations = (ArrayList<PoiAnimation>) animationsByTrigger.get(trigger);    
    active.addAll(animations);
    for (PoiAnimation a:animations)
    {
      a.start();
    }
  }
  
  public void syncFrom(AnimationSet original)
  {
    // stop all onUpdate, replace with synced animations
    original.stop(1);
    ((ArrayList) original.animationsByTrigger.get(1)).clear();
      
    for (int i=0; i<5; i++)
    {
      // Start times are synced only for triggers that fired in the original and have animations in
      // both sets. The start time comes from the original's first animation.
      if (original.triggered[i]&&!((ArrayList)original.animationsByTrigger.get(i)).isEmpty()&&!((ArrayList)animationsByTrigger.get(i)).isEmpty())
      {        
        // sync start time
        long startTime = ((PoiAnimation)((ArrayList)original.animationsByTrigger.get(i)).get(0)).startTime;
        for (PoiAnimation a:(ArrayList<PoiAnimation>)animationsByTrigger.get(i))
        {
          a.startTime = startTime;
          // running is set directly instead of calling start, so the copied start time is kept and
          // no new delay is added.
          a.running = true;
        }
        
        active.addAll((Collection) animationsByTrigger.get(i));
      }
    }

      // This assigns the array reference, so both sets then share one flags array, and stop or
      // trigger on either one changes the flags of both.
      triggered = original.triggered;
  }

  public void addAnimations(ArrayList animations, int trigger) {
    if (animations==null) return;
    ((ArrayList)this.animationsByTrigger.get(trigger)).addAll(animations);
  }

  /**
   * It does nothing unless the trigger has fired. Otherwise it clears the flag, removes the group
   * from active and resets each animation to not running with startTime 0.
   */
  public void stop(int trigger) {
    if (triggered[trigger])
    {
      triggered[trigger] = false;

      ArrayList<PoiAnimation> repertoire = (ArrayList<PoiAnimation>) animationsByTrigger.get(trigger);

      active.removeAll(repertoire);
      
      for (PoiAnimation a:repertoire)
      {
        a.reset();
      }
    }
  }

  /**
   * For each trigger whose own list is empty, this fills it with copies of the other set's
   * animations; a trigger that already has animations keeps them.
   */
  public void cloneMissingFrom(AnimationSet other)
  {
    if (other==null) return;
    synchronized (animationsByTrigger)
    {
      for (int i=0; i<5; i++)
      {
        ArrayList<PoiAnimation> o = (ArrayList<PoiAnimation>) other.animationsByTrigger.get(i);
        ArrayList<PoiAnimation> t = (ArrayList<PoiAnimation>) animationsByTrigger.get(i);

        if (t.isEmpty()&&!o.isEmpty())
        {
          for (PoiAnimation a:o)
          {
            t.add(a.copy());
          }
        }
      }
    }
  }  
  
  /**
   * True only after delete has fired and every delete animation has stopped running. A delete with
   * no animations counts as finished at once.
   */
  public boolean isFinished()
  {
    boolean r = false;
    if (triggered[2])
    {
      r = true;
      for (PoiAnimation a:(ArrayList<PoiAnimation>) animationsByTrigger.get(2))
      {
        r &= !a.isRunning();
      }
    }
    return r;
  }

  /**
   * Returns the live list for the trigger, so changes to it affect this set.
   */
  public List getAnimations(int animation_trigger) {
    return (List) this.animationsByTrigger.get(animation_trigger);
  }
}
