/*
 * Tracks the selected POI and its listeners. As a LayerUpdateListener, it also gets each POI
 * merge, which BasePoiController passes to it after the regular listeners.
 */
package com.pelvalia.controllers;

import com.pelvalia.data.POI;

public interface SelectionController extends LayerUpdateListener {

  public void addRadiusListener(RadiusListener listener);

  public void removeRadiusListener(RadiusListener listener);

  public void addPoiSelectionListener(PoiSelectedListener listener);

  public void removePoiSelectionListener(PoiSelectedListener listener);

  public boolean isSelected();

  public void setSelectedPoi(POI poi, boolean widgetVisible);

  public POI getSelectedPoi();
}
