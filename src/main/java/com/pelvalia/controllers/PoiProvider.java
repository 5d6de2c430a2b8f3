/*
 * Source of the POI list that PoiActionDispatcher scans for each location.
 */
package com.pelvalia.controllers;

import java.util.List;

public abstract interface PoiProvider
{
  public abstract List getPois();
}
