/*
 * Orders POIs by ascending integer distance; applyResponse relies on this to take the farthest POI
 * as the last element.
 */
package com.pelvalia.controllers;

import com.pelvalia.data.POI;

import java.util.Comparator;

public class PoiDistanceComparator implements Comparator
{

  public int compareByDistance(POI lhs, POI rhs) {
    return (lhs.distance - rhs.distance);
  }

  @Override
  public int compare(Object lhs, Object rhs) {
    return compareByDistance((POI)lhs, (POI)rhs);
  }
}
