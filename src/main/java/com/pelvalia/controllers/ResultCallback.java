/*
 * Receives a dialog or message string; BasePoiController calls it after applying a POI list
 * response.
 */
package com.pelvalia.controllers;

import com.pelvalia.data.ActionDialog;

public abstract interface ResultCallback
{
  public abstract void onResult(ActionDialog dialog);

  public abstract void onError(String msg);
}
