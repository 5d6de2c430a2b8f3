/*
 * Base for the orientation sources. getInstance picks one implementation per process. Subclasses
 * combine the sensor rotation with rotationMatrix, the declination correction kept here, and pass
 * the result to registered OrientationListener objects through notifyListeners.
 */
package com.pelvalia.util;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.SensorManager;
import android.location.Location;
import android.opengl.Matrix;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class OrientationTracker {

	private static OrientationTracker instance;

	private final Set listeners = new HashSet();
	protected final float[] rotationMatrix = new float[16];
	
	public static OrientationTracker getInstance(Context context) {
		// Created once; later calls ignore their context. The rotation vector sensor is preferred,
		// with the magnetometer-based tracker as the fallback.
		if (instance == null) {
			SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			if (RotationVectorTracker.isSupported(sensorManager)) {
				instance = new RotationVectorTracker(sensorManager);
			} else {
				instance = new MagneticOrientationTracker(sensorManager);
			}
		}

		return instance;
	}

	protected OrientationTracker() {
		Matrix.setIdentityM(rotationMatrix, 0);
	}

	public abstract void start();

	public abstract void stop();

	public abstract float[] getRotationMatrix();
	
	// Rotates around the Z axis by the negated magnetic declination at the given location.
	public void updateDeclination(Location location) {
		GeomagneticField field = new GeomagneticField(
				(float)location.getLatitude(),
				(float)location.getLongitude(),
				(float)location.getAltitude(),
				System.currentTimeMillis());
		
		// Example: a declination of 10 degrees east gives -0.1745 rad, so cos is about 0.985 and
		// sin about -0.174. Only the upper-left 2x2 block is written, which leaves the rest of the
		// identity set in the constructor.
		float declination = -(float) Math.toRadians(field.getDeclination());
		
		rotationMatrix[0] = (float) Math.cos( declination );
		rotationMatrix[1] = (float) Math.sin( declination );
		rotationMatrix[4] = (float)-Math.sin( declination );
		rotationMatrix[5] = (float) Math.cos( declination );
	
	}
	
	public void addListener(OrientationListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void removeListener(OrientationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public void notifyListeners(float[] rotationMatrix) {
		synchronized (listeners) {
			// Listeners run under the set's lock, and all of them receive the same array, which
			// the tracker overwrites on its next update.
			for (Iterator it = listeners.iterator(); it.hasNext();) {
				OrientationListener listener = (OrientationListener) it.next();
				listener.onOrientationChanged(rotationMatrix);
			}
		}
	}
}
