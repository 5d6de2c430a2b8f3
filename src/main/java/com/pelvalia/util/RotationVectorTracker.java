/*
 * Orientation source backed by the platform rotation vector sensor. start registers a
 * RotationVectorListener and applies the current location's declination; the listener then fills
 * orientationMatrix and notifies the listeners.
 */
package com.pelvalia.util;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.opengl.Matrix;
import android.util.Log;

import com.pelvalia.util.location.LocationTracker;

public class RotationVectorTracker extends OrientationTracker {

	private static final String TAG = RotationVectorTracker.class.getSimpleName();
	/**
	 * Scratch buffer that the listener fills with the sensor's rotation before multiplying it by
	 * the declination.
	 */
	float[] rotationMatrix2 = new float[16];
	float[] orientationMatrix = new float[16];
	private SensorEventListener listener = new RotationVectorListener(this);
	private SensorManager sensorManager;

	RotationVectorTracker(final SensorManager sensorManager) {
		this.sensorManager = sensorManager;
		// orientationMatrix starts as identity, so getRotationMatrix is usable until the
		// first event.
		Matrix.setIdentityM(rotationMatrix2, 0);
		Matrix.setIdentityM(orientationMatrix, 0);
	}

	/**
	 * Used by OrientationTracker.getInstance to choose this class over the magnetometer-based one.
	 */
	static boolean isSupported(final SensorManager sensorManager) {
		return (sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null);
	}

	/**
	 * Declination is computed once per start, from the location known at that moment. A null
	 * location leaves the previous correction in place.
	 */
	public void start() {

		sensorManager.registerListener(listener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
				SensorManager.SENSOR_DELAY_GAME);

		LocationTracker locationProvider = AppContext.getInstance().getLocationProvider();
		Location location = LocationTracker.getCurrentLocation();

		if(location != null) {
			updateDeclination(location);
		} else {
			Log.e(TAG, "Location not know. Cannot calculate magnetic declination heading");
		}
	}

	public void stop() {
		sensorManager.unregisterListener(listener);
	}

	@Override
	public float[] getRotationMatrix() {
		return orientationMatrix;
	}

}
