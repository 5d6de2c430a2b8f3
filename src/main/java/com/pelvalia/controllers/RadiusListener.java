/*
 * Callback that receives a new radius value as an int.
 */
package com.pelvalia.controllers;

public abstract interface RadiusListener
{
  public abstract void onRadiusChanged(int radius);
}
