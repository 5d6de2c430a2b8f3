package com.pelvalia.util.location;

import android.location.Location;

/**
 * Receives locations from {@link LocationTracker}.
 */
public interface LocationCallback
{

  /** 
   * See {@link LocationTracker#addListener(LocationCallback)}
   * @param location
   */
  void onLocationFound( Location location );


}
