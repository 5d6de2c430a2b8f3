/*
 * On any message, this handler runs the dispatcher's processLocation again with its stored last
 * location; processLocation ignores a null location.
 */
package com.pelvalia.controllers;

import android.os.Handler;
import android.os.Message;

class LocationUpdateHandler extends Handler{

  final PoiActionDispatcher controller;

  LocationUpdateHandler(PoiActionDispatcher con){
    this.controller=con;
  }
  @Override
  public void handleMessage(Message msg) {

    controller.processLocation(controller.lastLocation);
  }
}
