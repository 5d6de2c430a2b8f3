/*
 * Callback through which OrientationTracker.notifyListeners hands out each new rotation matrix.
 */
package com.pelvalia.util;

public interface OrientationListener {
	public void onOrientationChanged(float[] rotationMatrix);
}
