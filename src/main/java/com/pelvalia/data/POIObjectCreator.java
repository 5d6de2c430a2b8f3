/*
 * Rebuilds POI.POIObject instances from a Parcel by handing it to their constructor, and allocates
 * typed arrays of a requested size.
 */
package com.pelvalia.data;

import android.os.Parcel;
import android.os.Parcelable;

final class POIObjectCreator implements Parcelable.Creator<POI.POIObject> {
	@SuppressWarnings("synthetic-access")
	public POI.POIObject createFromParcel(Parcel in) {
		return new POI.POIObject(in);
	}

	public POI.POIObject[] newArray(int size) {
		return new POI.POIObject[size];
	}
}
