/*
 * Computes device orientation from accelerometer, magnetic field and, when present, gyroscope
 * events. start launches a SensorThread whose looper owns the SensorEventHandler, registers this
 * object for those sensors, and applies the declination of the current location. onSensorChanged
 * forwards each event to that handler, which fuses the data through SensorInterpreter and writes
 * the result into orientationMatrix. stop unregisters and quits the thread.
 */
package com.pelvalia.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.opengl.Matrix;
import android.os.Message;
import android.util.Log;

import com.pelvalia.util.location.LocationTracker;

import java.util.List;

public class MagneticOrientationTracker extends OrientationTracker implements SensorEventListener {

	private static final String TAG = MagneticOrientationTracker.class.getSimpleName();

	/**
	 * SensorEventHandler sets this on each message. It is true only for accelerometer and magnetic
	 * field events, which need a new fused rotation.
	 */
	boolean hasSensorData = false;

	private boolean started;
	private final SensorManager sensorManager;
	boolean hasGyroscope;
	final float[] remappedMatrix = new float[16];
	final float[] orientationMatrix = new float[16];
	final float[] worldMatrix = new float[16];
	float[] sensorMatrix = new float[16];


	MagneticOrientationTracker(SensorManager sensorManager) {
	    this.sensorManager = sensorManager;

		Matrix.setIdentityM(orientationMatrix, 0);
		
		// Checked once here. It decides both whether the gyroscope is registered and whether the
		// handler fuses gyro data.
		hasGyroscope = detectGyroscope();
	}

	private boolean detectGyroscope() {
		List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE);
		return (list != null && !list.isEmpty());
	}

	public void start() {
		// Guarded by started, so repeated calls don't spawn more threads or register twice.
		if(!started) {
			
			 (new SensorThread(this, "SensorCalculationThread")).start();
			 
			// The thread sets handler asynchronously, so onSensorChanged drops any events that
			// arrive before it runs.
			sensorManager.registerListener(this, 
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 
					SensorManager.SENSOR_DELAY_GAME);
			
			sensorManager.registerListener(this, 
					sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
					SensorManager.SENSOR_DELAY_GAME);
			
			if(hasGyroscope) {
				try {
					sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME);
				} catch (NullPointerException npe) {}
			}
			
			LocationTracker locationProvider = AppContext.getInstance().getLocationProvider();
			Location location = LocationTracker.getCurrentLocation();
			
			if(location != null) {
				updateDeclination(location);
			} else {
				Log.e(TAG, "Location not know. Cannot calculate magnetic declination heading");
			}
			
			started = true;
		}
	}

	/**
	 * Quitting the looper ends SensorThread. Clearing handler makes onSensorChanged drop later
	 * events, and the next start creates a new thread.
	 */
	public void stop() {
		sensorManager.unregisterListener(this);
		
		if(handler != null) {
			handler.getLooper().quit();
			handler = null;
		}
		
		started = false;
	}

	public float[] getRotationMatrix() {
		return orientationMatrix;
	}

	SensorEventHandler handler = null;
	
	public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
	
    }

	public void onSensorChanged(SensorEvent event) {
	    if (handler != null) {
	        Message m = handler.obtainMessage(1, event);
	        handler.sendMessage(m);
	    }
	}
}
