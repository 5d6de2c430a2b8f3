/*
 * Sensor callback for RotationVectorTracker. It turns each rotation vector event into a matrix and
 * notifies the tracker's listeners.
 */
package com.pelvalia.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;

class RotationVectorListener implements SensorEventListener {

    final RotationVectorTracker owner;

    RotationVectorListener(final RotationVectorTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(owner.rotationMatrix2, event.values);
        // orientationMatrix = sensor rotation × declination rotation, overwritten in place on each
        // event. Because the buffer is the owner's, getRotationMatrix sees each new result.
        Matrix.multiplyMM(owner.orientationMatrix, 0, owner.rotationMatrix2, 0, owner.rotationMatrix, 0);
        owner.notifyListeners(owner.orientationMatrix);
    }
}
