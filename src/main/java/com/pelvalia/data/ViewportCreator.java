/*
 * Rebuilds POI.Viewport instances from a Parcel by passing it to their constructor, and allocates
 * typed arrays of a requested size.
 */
package com.pelvalia.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ViewportCreator implements Parcelable.Creator<POI.Viewport> {
	@SuppressWarnings("synthetic-access")
	public POI.Viewport createFromParcel(Parcel in) {
		return new POI.Viewport(in);
	}

	public POI.Viewport[] newArray(int size) {
		return new POI.Viewport[size];
	}
}
