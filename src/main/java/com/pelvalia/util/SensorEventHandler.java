/*
 * Runs on the SensorThread looper and processes each sensor event forwarded by
 * MagneticOrientationTracker. It feeds the reading into SensorInterpreter, rebuilds the fused
 * rotation when needed, then writes the final orientation into the owner and notifies its
 * listeners.
 */
package com.pelvalia.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Message;

class SensorEventHandler extends Handler {
	
	final MagneticOrientationTracker owner;
	
	SensorEventHandler(final MagneticOrientationTracker owner) {
		this.owner = owner;
	}
	
	 public void handleMessage(Message msg) {
		super.handleMessage(msg);
		SensorEvent event = (SensorEvent) msg.obj;
		// Reset on each message, so only accelerometer and magnetic field events trigger
		// updateFusedRotation; gyro and light events skip it.
		owner.hasSensorData = false;

		switch (event.sensor.getType()) {
			case Sensor.TYPE_LIGHT:
				SensorInterpreter.logLightLevel(event);
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				SensorInterpreter.filterMag(event);
				owner.hasSensorData = true;

				break;
			case Sensor.TYPE_GYROSCOPE:
				// On devices flagged by DeviceQuirks, the gyro values are treated as degrees and
				// converted to radians before integration.
				if(DeviceQuirks.lgeStarDevice) {
					event.values[0] = (float) Math.toRadians(event.values[0]);
					event.values[1] = (float) Math.toRadians(event.values[1]);
					event.values[2] = (float) Math.toRadians(event.values[2]);
				}
				
				SensorInterpreter.integrateGyro(event);

				break;
			case Sensor.TYPE_ACCELEROMETER:
				SensorInterpreter.filterAccel(event);
				owner.hasSensorData = true;

				break;
			default:
				break;
		}

		if (owner.hasSensorData) {
			SensorInterpreter.updateFusedRotation();
		}

        // With a gyroscope, the integrated gyro angles are blended into the accel/mag rotation.
        // Without one, the smoothed accel/mag matrix is used directly.
        float[] transformedMatrix = owner.hasGyroscope ? SensorInterpreter.fuseGyro(owner.sensorMatrix) : SensorInterpreter.getOutputMatrix(owner.sensorMatrix);

		SensorManager.remapCoordinateSystem(transformedMatrix, SensorManager.AXIS_X,SensorManager.AXIS_Y, owner.remappedMatrix);
		Matrix.multiplyMM(owner.orientationMatrix, 0, owner.remappedMatrix, 0, owner.rotationMatrix, 0);
		SensorManager.remapCoordinateSystem(owner.orientationMatrix, SensorManager.AXIS_X,SensorManager.AXIS_Z, owner.worldMatrix);
		owner.notifyListeners(owner.orientationMatrix);
	}
	
}
