/*
 * Callback taking the selected POI and a widget-visibility flag.
 */
package com.pelvalia.controllers;

import com.pelvalia.data.POI;

public abstract interface PoiSelectedListener
{
  public abstract void onPoiSelected(POI poi, boolean widgetVisible);
}
