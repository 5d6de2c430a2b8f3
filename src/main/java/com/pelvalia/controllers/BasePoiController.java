/*
 * Keeps one layer's POI set in step with a remote service and with the device position. Requests
 * are posted as what-0 messages to a RequestHandler, which calls sendRequest only while requesting
 * is on. The async reply comes back through onResponse into applyResponse, which merges it into
 * the id-keyed map, schedules the next request, adjusts the radius and notifies listeners and the
 * selection controller. Location fixes can trigger an early request after a large enough move and
 * are passed on to the action dispatcher. scheduleRequest, refresh or forceRefresh must run before
 * any request is sent, and stop ends the cycle.
 */
package com.pelvalia.controllers;

import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelvalia.api.ApiRequestTask;
import com.pelvalia.api.ApiResponse;
import com.pelvalia.api.LayerPoiRequest;
import com.pelvalia.api.PoiListResponse;
import com.pelvalia.api.ResponseCallback;
import com.pelvalia.data.Action;
import com.pelvalia.data.POI;
import com.pelvalia.data.PoiComparator;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.localytics.Analytics;
import com.pelvalia.player.ActionExecutor;
import com.pelvalia.util.CookieStore;
import com.pelvalia.util.HttpUtils;
import com.pelvalia.util.ItemCollection;
import com.pelvalia.util.location.LocationCallback;
import com.pelvalia.util.location.LocationTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BasePoiController implements ResponseCallback,
  PoiProvider, LocationCallback {

  private static final String tag = BasePoiController.class.getSimpleName();

  private ActionExecutor actionHandler;

  private PoiDistanceComparator poiComparator = new PoiDistanceComparator();

  private final Layer20 layer;

  private boolean refreshable = false;

  /**
   * Sent as the action parameter of each request; applyResponse sets it to refresh or update from
   * the response's fullRefresh flag.
   */
  private String actionType = "refresh";

  /**
   * Seconds between requests; each response replaces it, and scheduleRequest uses it to decide
   * whether to send now or wait.
   */
  private int refreshIntervalSeconds = 300;

  /**
   * Meters, as measured by Location.distanceTo, that the device must move from lastRequestLocation
   * before onLocationFound sends an early request; each response replaces it.
   */
  private int minMoveDistance = 100;

  /**
   * Gates the request cycle: scheduleRequest sets it, stop clears it, and RequestHandler checks it
   * before each send.
   */
  private boolean requesting;

  private long lastRequestTime;

  /**
   * location used for last request for comparison.
   */
  private Location lastRequestLocation;

  private int requestTimeout = Integer.MAX_VALUE;

  private ResultCallback callback;

  private SelectionController selectionController;

  protected final ItemCollection poiStore = new ItemCollection();

  /**
   * Guarded by synchronizing on the set itself; its LayerUpdateListener members receive every
   * merge result.
   */
  private final Set listeners = new HashSet();

  private final Set pendingListeners = new HashSet();

  protected final Handler handler;

  /**
   * Current POIs keyed by id; applyResponse swaps in a whole new map rather than editing this one.
   */
  private Map pois = new HashMap();

  /**
   * In-flight request, kept so stop can cancel it; cleared once a response has been applied.
   */
  private ApiRequestTask currentRequest = null;

  protected final LocationTracker locationProvider;

  protected abstract PoiActionDispatcher createActionDispatcher();

  public BasePoiController(Layer20 layer, LocationTracker locationProvider) {
    this.layer = layer;
    this.locationProvider = locationProvider;
    handler = new RequestHandler(this);
  }

  /**
   * Returns the first non-null action that is not disabled. Returns null for a null or empty
   * array, or when every entry is disabled.
   */
  protected Action firstActiveAction(Action[] actions) {
    if ((actions != null) && (actions.length > 0)) {
     for(Action action:actions){
       if ((action != null) && (!action.isDisabled()))
         return action;
     }
    }
    return null;
  }

  protected void notifyRadiusChanged(int radius)
  {
    synchronized (this.listeners) {
      for (LayerUpdateListener listener : (Set<LayerUpdateListener>) this.listeners)
    	  listener.onRadiusChanged(this.layer, radius);

    }
  }

  @Override
  public void onLocationFound(Location location) {
    // Runs only while requesting. With no earlier request point, or a move beyond minMoveDistance,
    // any pending request is replaced by an immediate one. With 100 m, a 150 m move triggers a
    // request, while a 60 m move only forwards the location.
    if (isRequesting() && location != null) {
      if (this.lastRequestLocation == null
          || this.lastRequestLocation.distanceTo(location) > minMoveDistance) {
        handler.removeMessages(0);

        Map params = new HashMap();
        params.put("action", this.actionType);
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = params;
        handler.sendMessage(msg);
      }
      this.forwardLocation(location);
    }
  }

  public void applyResponse(PoiListResponse response) {
    List added = new ArrayList();
    List updated = new ArrayList();
    List removed = new ArrayList();
    Map newPois = new HashMap();

    boolean fullRefresh = "refresh".equals(response.source);
    boolean radiusChanged = false;

    int radius = response.radius;
    if (radius > 0) {
      radiusChanged = true;
      layer.radius = radius;
    }

    // Incremental updates and later pages start from the current map, dropping POIs the response
    // deletes or the subclass filters. A first-page full refresh starts from an empty map instead.
    if (!fullRefresh || response.getPageIndex() > 0) {
      for (Iterator iter = this.pois.keySet().iterator(); iter.hasNext();) {
        String poiId = (String)iter.next();
        POI poi = (POI)this.pois.get(poiId);
        onPoiPrepared(poi);
        if ((response.deletedIds.contains(poiId))
            || (isPoiFiltered(poi, radiusChanged)))
          removed.add(poi);
        else
          newPois.put(poiId, poi);
      }
    }
    // Incoming POIs land in added or updated depending on whether their id was already in the old
    // map; deleted ids go to removed without being prepared.
    for (POI poi : (List<POI>) response.pois) {
      if (response.deletedIds.contains(poi.id)) {
        removed.add(poi);
      } else {
        onPoiPrepared(poi);
        if (!isPoiFiltered(poi, radiusChanged)) {
          newPois.put(poi.id, poi);
          if (pois.containsKey(poi.id))
            updated.add(poi);
          else
            added.add(poi);
        }
      }
    }
    // On a first-page full refresh, any old id missing from the new set is reported removed. For
    // example, old {a, b} and response {b, c} give c added, b updated and a removed.
    if ((fullRefresh) && (response.getPageIndex() == 0)) {
      for (String poiId : (Set<String>) pois.keySet()) {
        if (!newPois.containsKey(poiId)) {
          removed.add(pois.get(poiId));
        }
      }
    }
    // The loops above must read the old map before this swap, to tell updated from added.
    pois = newPois;
    this.refreshIntervalSeconds = response.refreshInterval;
    this.minMoveDistance = response.refreshDistance;
    this.actionType = response.fullRefresh ? "refresh" : "update";

    Map params = new HashMap();
    params.put("action", this.actionType);
    // Any pending request is replaced. The next one waits the response's interval but at least 10
    // s, so an interval of 0 gives a 10000 ms delay.
    this.handler.removeMessages(0);

    if (isRequesting()) {
      Message msg = handler.obtainMessage(0, params);
      handler.sendMessageDelayed(msg,
        1000 * Math.max(response.refreshInterval, 10));
    }
    this.layer.getActions().clear();
    this.layer.getActions().addAll(response.actions);
    if (this.callback != null) {
      if (null != response.dialog)
        this.callback.onResult(response.dialog);
      if (null != response.showMessage)
        this.callback.onError(response.showMessage);
    }

    // With autoRadius and no server radius, the radius becomes 5% beyond the farthest added or
    // updated POI, with a floor of 30. A farthest distance of 200 gives 210; 20 gives 21, which is
    // raised to 30. The comparator sorts by ascending distance, so the last element is the
    // farthest.
    if ((this.layer.autoRadius) && (!radiusChanged)) {
      List sortedList = new ArrayList();
      sortedList.addAll(added);
      sortedList.addAll(updated);
      if (!sortedList.isEmpty()) {
        Collections.sort(sortedList, this.poiComparator);
        this.layer.radius = (int)(1.05D * ((POI)sortedList.get(sortedList
          .size() - 1)).distance);
        if (this.layer.radius < 30) {
          this.layer.radius = 30;
        }
        radiusChanged = true;
      }
    }
    if (radiusChanged)
      notifyRadiusChanged(layer.radius);
    // Analytics logs only the first page of each response.
    if (response.getPageIndex() == 0)
      Analytics.logLayerResponse(this.layer, response.getResponseCode(), this.layer.radius);
    notifyLayerListeners(added, updated, removed);

    // Re-runs auto-trigger checks against the fresh POI set at the current position.
    forwardLocation(LocationTracker.getCurrentLocation());
    currentRequest = null;

  }

  @Override
  public void onResponse(ApiResponse response) {
    applyResponse((PoiListResponse)response);

  }

  public void setSelectionController(SelectionController selectionController)
  {
    this.selectionController = selectionController;
  }

  public void setCallback(ResultCallback callback) {
    this.callback = callback;
  }

  /**
   * Under the listeners lock, a new listener at once receives every current POI as added, with
   * empty changed and deleted lists.
   */
  public void addLayerListener(LayerUpdateListener listener)
  {
    synchronized (this.listeners) {
      this.listeners.add(listener);

      List poiList = new ArrayList();
      poiList.addAll(pois.values());
      if (!this.pois.isEmpty())
        listener.onPoisUpdated(this.layer, poiList,
          Collections.emptyList(), Collections.emptyList());
    }
  }

  /**
   * Hook called on each kept or incoming POI before the filter check; does nothing here.
   */
  protected void onPoiPrepared(POI poi) {
  }

  public void performAction(POI poi, Action action) {
    if (poi != null && action != null) {
      if (actionHandler!=null)
        actionHandler.executeAction(layer, poi, action);

      Log.d(tag, "onPoiActionClicked actionHandler = "
        + actionHandler);
    }

  }

  /**
   * The dispatcher from createActionDispatcher gets the same executor that performAction uses.
   */
  public void setActionHandler(ActionExecutor connector) {
    PoiActionDispatcher dispatcher = createActionDispatcher();
    dispatcher.setActionHandler(connector);
    this.actionHandler = connector;
  }

  protected void notifyLayerListeners(List added, List updated,
                                      List removed)
  {
    synchronized (this.listeners) {
      for (LayerUpdateListener listener : (Set<LayerUpdateListener>) listeners) {
       
          listener.onPoisUpdated(this.layer, added, updated, removed);
        }

      if (this.selectionController != null) {
    	  this.selectionController.onPoisUpdated(this.layer, added, updated,
          removed);
      }
    }
  }

  /**
   * Does nothing while already requesting. Sends at once if the last request is older than the
   * interval; otherwise it waits out the rest. With 300 s and a request 120 s ago, the delay is
   * 180000 ms. The current actionType is added when params lack an action.
   */
  public void scheduleRequest(Map baseParams) {
    if (!this.requesting) {
      HttpUtils.setReferer("http://m.arbrowser.example/open/" + this.layer.getName());
      if (!baseParams.containsKey("action"))
        baseParams.put("action", this.actionType);
      Message msg = Message.obtain(handler, 0);
      msg.obj = baseParams;
      long deltaT = System.currentTimeMillis() - this.lastRequestTime;
      if (deltaT > 1000 * this.refreshIntervalSeconds)
        handler.sendMessage(msg);
      else
        handler.sendMessageDelayed(msg, 1000 * this.refreshIntervalSeconds - deltaT);
      this.requesting = true;
    }
  }

  /**
   * Hook for subclasses: returning true drops the POI from the map and reports it removed. Here
   * every POI is kept.
   */
  protected boolean isPoiFiltered(POI poi, boolean isRadiusChange)
  {
    return false;
  }

  public Layer20 getLayer()
  {
    return this.layer;
  }

  /**
   * Hands the location to the dispatcher, which ignores a null location.
   */
  protected void forwardLocation(Location location) {
    createActionDispatcher().processLocation(location);
  }

  public void removeLayerListener(LayerUpdateListener listener) {
    synchronized (this.listeners) {
      this.listeners.remove(listener);
    }
  }

  /**
   * Clears any selection first, then selects the POI with its own showWidget flag.
   */
  public void selectPoi(POI poi) {
    if ((poi != null) && (this.selectionController != null))
    {
    	this.selectionController.setSelectedPoi(null, false);
      if (poi != null)
    	  this.selectionController.setSelectedPoi(poi, poi.showWidget);
    }
  }

  /**
   * Zeroing lastRequestTime makes scheduleRequest send immediately. If a cycle is already running,
   * its pending request is replaced by an immediate one with these params.
   */
  public void forceRefresh(Map params) {
    this.lastRequestTime = 0L;
    if (!requesting) {
      scheduleRequest(params);
    } else {
      handler.removeMessages(0);
      Message msg = Message.obtain(handler, 0);
      msg.obj = params;
      handler.sendMessage(msg);
    }
  }

  public SelectionController getSelectionController() {
    return this.selectionController;
  }

  /**
   * Called from RequestHandler. It records the location and time that onLocationFound and
   * scheduleRequest later compare against.
   */
  protected void sendRequest(Map params) {
    this.lastRequestLocation = LocationTracker.getCurrentLocation();
    this.lastRequestTime = System.currentTimeMillis();
    currentRequest = new LayerPoiRequest(this.layer, params, lastRequestLocation)
        .executeAsync(this, requestTimeout);
  }

  public void refresh() {
    scheduleRequest(new HashMap());
  }

  /**
   * Clearing requesting also makes RequestHandler ignore any message still queued.
   */
  public void stop() {
    HttpUtils.setReferer(null);
    requesting = false;
    handler.removeMessages(0);
    if (null != currentRequest)
      currentRequest.cancel(true);
  }

  public void refreshNow() {
    Map params = new HashMap();
    params.put("action", "refresh");
    forceRefresh(params);
  }

  public boolean isRequesting() {
    return this.requesting;
  }

  public ItemCollection getPoiStore() {
    return this.poiStore;
  }

  public ResultCallback getCallback() {
    return this.callback;
  }

  /**
   * Builds a new list on each call, ordered by PoiComparator.
   */
  @Override
  public List getPois() {
    List poiList = new ArrayList();
    poiList.addAll(pois.values());
    Collections.sort(poiList, new PoiComparator());
    return poiList;
  }

  protected Map getPoiMap() {
    return this.pois;
  }

  /**
   * Ready when the layer exists and is not both restricted and locked. A layer that needs
   * credentials also requires a non-empty stored key for its credentials key.
   */
  public boolean isReady() {
    boolean ready = false;
    if ((this.layer != null) && ((!this.layer.isRestricted()) || (!this.layer.isLocked()))) {
      ready = true;
      if (this.layer.needsCredentials()) {
        String userKey = CookieStore.getInstance().get(this.layer.getCredentialsKey());
        if ((userKey == null) || (userKey.length() == 0))
          ready = false;
      }
    }
    return ready;
  }

  public boolean isRefreshable() {
    return this.refreshable;
  }

  public LocationTracker getLocationProvider() {
    return this.locationProvider;
  }
}
