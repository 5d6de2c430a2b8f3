/*
 * Fires auto-trigger actions of nearby POIs as the location changes. processLocation walks the
 * PoiProvider's current list, and processPoi runs the first eligible action of each POI through
 * the ActionExecutor. It records the POI id so the POI fires only once. Nothing runs until
 * setActionHandler supplies an executor, and each processed location is kept in lastLocation for
 * LocationUpdateHandler to replay.
 */
package com.pelvalia.controllers;

import android.location.Location;
import android.util.Log;
import android.os.Handler;

import com.pelvalia.data.Action;
import com.pelvalia.data.POI;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.player.ActionExecutor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PoiActionDispatcher {

  private static final String tag = PoiActionDispatcher.class.getSimpleName();

  /**
   * Ids of POIs whose auto action has fired. Once an id is here, every later action of that POI
   * fails isActionEligible.
   */
  protected final Set handledPoiIds = new HashSet();

  private final PoiProvider poiSource;

  private ActionExecutor actionHandler = null;

  private boolean stopped = false;

  private final Layer20 layer;

  Location lastLocation;

  /**
   * handler that re-processes the last known location
   */
  protected final Handler locationHandler=new LocationUpdateHandler(this);

  public PoiActionDispatcher(final Layer20 layer, final PoiProvider source) {
    this.poiSource = source;
    this.layer = layer;
  }

  public void processLocation(Location location) {
    if ((location != null) && (actionHandler != null) && !stopped) {
      for (POI poi : (List<POI>) poiSource.getPois()) {
        processPoi(poi, location);
      }
    }
  }

  public void processPoi(POI poi, Location loc) {
    boolean executed = false;

    if ((loc != null) && (actionHandler != null) && !stopped) {
      lastLocation = loc;

      if ((poi != null) && (poi.actions != null) && (poi.actions.length != 0)) {
        Action[] actions = poi.actions;
        for (Action action : actions) {
          if (isActionEligible(poi, action)) {
            // Only the first eligible action of a POI is executed. After its id is recorded, the
            // remaining actions no longer pass the eligibility check.
            if (!executed) {
              if (actionHandler == null)
                break;
              executed = true;
              // The id is recorded before executing, so an action that throws is not retried on
              // the next location. Its exception is logged.
              try {
                handledPoiIds.add(poi.id);
                actionHandler.executeAction(layer, poi, action);
              } catch (Exception ex) {
                Log.e(tag, "Auto-trigger action failed for POI " + poi.id, ex);
              }
            } else {
              this.handledPoiIds.add(poi.id);
            }
          }
        }
      }
    }
  }

  public void setActionHandler(ActionExecutor actionHandler) {
    this.actionHandler = actionHandler;
  }

  protected boolean isActionEligible(POI poi, Action action) {
    // The small factor lifts ranges just below a whole number before truncation: a range of
    // 49.9999 gives 50, and 50.0 stays 50.
    int radius = (int)(action.getRange()* 1.0001);
    return (action.isAutoTrigger()) && (poi.actionDistance <= radius)
        && !this.handledPoiIds.contains(poi.id);
  }
}
