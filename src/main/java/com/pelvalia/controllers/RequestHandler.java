/*
 * Handler for BasePoiController. A what-0 message carries the request parameter map and makes the
 * controller send a request, unless stop has turned requesting off.
 */
package com.pelvalia.controllers;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

@SuppressLint("HandlerLeak")
class RequestHandler extends Handler {

  final BasePoiController controller;

  RequestHandler(BasePoiController controller) {
    this.controller = controller;
  }

  @Override
  public void handleMessage(Message msg) {

    // Messages queued before stop are dropped here rather than sent.
    if (!controller.isRequesting())
      return;
    switch (msg.what) {
    case 0:
      controller.sendRequest((Map) msg.obj);
      break;
    default:
      break;
    }
  }
}
