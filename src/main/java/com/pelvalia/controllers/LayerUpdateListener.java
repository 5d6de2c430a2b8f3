/*
 * Callbacks from BasePoiController when a layer's radius changes, or when its POIs are merged into
 * added, changed and deleted lists.
 */
package com.pelvalia.controllers;

import com.pelvalia.data.layer.Layer20;

import java.util.List;

public abstract interface LayerUpdateListener
{
  public abstract void onRadiusChanged(Layer20 layer, int radius);

  public abstract void onPoisUpdated(Layer20 layer, List add, List changed, List deleted);
}
