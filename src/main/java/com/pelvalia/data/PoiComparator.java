/*
 * Orders POIs ascending by their integer sortOrder, comparing by subtraction of the two values.
 */
package com.pelvalia.data;

import java.util.Comparator;

public class PoiComparator implements Comparator<POI> {

	public int comparePois(POI p1, POI p2) {
		return p1.sortOrder - p2.sortOrder;
	}

	@Override
	public int compare(POI obj1, POI obj2) {
		return comparePois(obj1, obj2);
	}

}
