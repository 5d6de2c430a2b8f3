package com.pelvalia.util;

import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * This class calculates orientation of the device based on the sensor data.
 */
public class SensorInterpreter {

    // Sensor data variables
    private static float[] accelValues = {0.0f,0.0f,0.0f};
    /**
     * After the first filterAccel call, accelPrevious refers to this same array. Each element is
     * therefore blended with its own previous filtered value.
     */
    private static float[] accelFiltered = {0.0f,0.0f,0.0f};
    private static float[] accelPrevious = {0.0f,0.0f,0.0f};
    private static float[] magValues = {0.0f,0.0f,0.0f};
    private static float[] magFiltered = {0.0f,0.0f,0.0f};
    private static float[] magPrevious = {0.0f,0.0f,0.0f};
    private static float[] gyroAngles = {0.0f,0.0f,0.0f};
    private static float gyroDeltaSum = 0.0f;
    private static boolean initialized = false;
    private static long lastTimestamp = 0;

    // Weight of the gyro-updated rotation against the accelerometer/magnetometer rotation.
    private static final float LOWER_ALPHA_LIMIT = 0.995f;
    // Low-pass filter weight for new accelerometer and magnetic field samples.
    private static final float stsf = 0.666f;

    /**
     * All state is static and unsynchronized, so there is one fusion per process and calls must
     * come from a single thread.
     */
    private static float[] scratchVector = new float[] { 0, 0, 0 };
    // The order of values in an array for a quaternion being [w, x, y, z].
    private static float[] quatGyro = new float[] { 1.0f, 0, 0, 0 };
    private static float[] quatFused = new float[] { 1, 0, 0, 0 };
    private static float[] quatBlended = new float[] { 1, 0, 0, 0 };
    private static float[] quatDelta = new float[] { 1.0f, 0, 0, 0 };
    private static float[] tmpQuat = new float[] { 1.0f, 0, 0, 0 };

    private static float[] fusedRotationMatrix = new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
    private static float[] quat1 = new float[] { 1.0f, 0, 0, 0 };
    private static float[] quat2 = new float[] { 1.0f, 0, 0, 0 };
    private static float[] rotatedAngles = new float[] {0, 0, 0};

    /**
     * This 4-by-4 float matrix is the final output rotation matrix we get from {@link #getOutputMatrix(float[])}.
     */
    private static float[] outputMatrix = new float[16];
    private static float[] rotationMatrixRaw = new float[16];
    private static float[] rotationMatrixFiltered = new float[16];

    private static double[] q11 = new double[] { 0.0, 0, 0, 0 };
    private static double[] q22 = new double[] { 1.0, 0, 0, 0 };

    /**
     * Returns the rotation matrix computed from the raw accelerometer and magnetic field data.
     *
     * @return The raw rotation matrix.
     */
    private static float[] getFusedRotation() {
        return rotationMatrixRaw;
    }

    /**
     * Euler-Angles to a square matrix.
     *
     * @param angles The Euler-Angles.
     * @param matrix The destination matrix.
     */
    private static void eulerToMatrix(float[] angles, float[] matrix) {
        // Rotates the caller's array in place, [a, b, c] becoming [b, c, a], before building the
        // matrix.
        float a1 = angles[0];
        float a2 = angles[1];
        float a3 =angles[2];
        angles[0] =  a2;
        angles[1] =  a3;
        angles[2] =  a1;
        
        AngleUtils.eulerToTransformationMatrix(angles, 2, 0, 1, // angle order: Z, X, Y
                true, true, false,
                matrix);
    }

    /**
     * Fuses the integrated gyroscope rotation with the rotation from the
     * accelerometer and magnetic field data, then resets the gyro data.
     *
     * @param matrix the output matrix, or null to get a new one
     * @return the gyroscope fused rotation
     */
    public static float[] fuseGyro(float[] matrix) {    	
        // Copy the integrated gyro angles and remap their axes.
        System.arraycopy(gyroAngles, 0, rotatedAngles, 0, gyroAngles.length);
        
        // Remaps [y, x, z] to [-z, -y, x]. Example: {0.1, 0.2, 0.3} becomes {-0.3, -0.1, 0.2},
        // then eulerToMatrix makes it {-0.1, 0.2, -0.3}.
        final float y = rotatedAngles[0];
        final float x = rotatedAngles[1];
        final float z = rotatedAngles[2];
        rotatedAngles[0] = -z;
        rotatedAngles[1] = -y;
        rotatedAngles[2] = x;
        
        eulerToMatrix(rotatedAngles, gyroMatrix);
        AngleUtils.transfMatrixToQuat(gyroMatrix, quatGyro);
        // The correction target is the unfiltered accelerometer/magnetic rotation, not
        // quatSmoothed.
        AngleUtils.transfMatrixToQuat(getFusedRotation(), quatFused);
        
        // quatDelta is the previous blended orientation advanced by the gyro rotation accumulated
        // since the last fusion.
        Quaternion.multiplyQuaternions(quatBlended, quatGyro, quatDelta);
        Quaternion.normalizeQuaternion(quatDelta);
        
        // Calculate dot product (= cos of half angle between quaternions)
        float dot = quatDelta[0]*quatFused[0] + quatDelta[1]*quatFused[1] + quatDelta[2]*quatFused[2]
                    + quatDelta[3]*quatFused[3]; 
        
        // Negate the delta quaternion if the dot product is negative
        if (dot < 0) {  
            // q and -q are the same rotation. Flipping keeps the blend on the shorter arc, so the
            // weighted sum cannot collapse toward zero length.
            for (int i=0; i<4; i++) {
                 quatDelta[i] = -quatDelta[i];
            }
        }
        
        for(int i=0; i<4; i++) {
        	// Weights 99.5% gyro, 0.5% accelerometer/magnetic. Example: w components 1.0 and 0.9
        	// give 0.9995 before normalizing.
        	quatBlended[i] = LOWER_ALPHA_LIMIT * quatDelta[i] + (1-LOWER_ALPHA_LIMIT) * quatFused[i];
        }
        
        // A linear blend shortens the quaternion, so it is rescaled to unit length.
        Quaternion.normalizeQuaternion(quatBlended);
        
        // Reset the saved gyro delta.
        resetGyro();
        
        AngleUtils.quatToTransfMatrix(quatBlended, blendedMatrix);

        // A null argument returns a fresh clone. Otherwise the caller's array is filled and
        // returned, and blendedMatrix is never handed out.
        if (matrix != null) {
            System.arraycopy(blendedMatrix, 0, matrix, 0, blendedMatrix.length);
        } else {
        	matrix = blendedMatrix.clone();
        }
        
        return matrix;
    }

    static private float[] quatRaw = {1,0,0,0};
    static private float[] quatSmoothed = {1,0,0,0};

    public static void updateFusedRotation() {
    	// The boolean result is ignored. On failure, such as free fall, the matrix keeps its
    	// previous contents.
    	SensorManager.getRotationMatrix(rotationMatrixRaw, null, accelValues, magValues);
    	SensorManager.getRotationMatrix(rotationMatrixFiltered, null, accelFiltered, magFiltered);
    		
        AngleUtils.transfMatrixToQuat(rotationMatrixRaw,quatRaw);
    		
    	// Keeping w non-negative makes the w comparison below measure real change rather than a
    	// sign flip.
    	if(quatRaw[0] < 0) { // Keep w non-negative
    		for(int i=0; i<4; i++) {
    			quatRaw[i] = -quatRaw[i];
    		}
    	}
    		
    	float alpha;
    	// alpha = clamp(4·|Δw|, 0.0002, 1). Example: smoothed w 0.95 and raw w 0.90 give alpha
    	// 0.2. A Δw of 0.3 or more jumps straight to the raw value.
    	float delta = quatSmoothed[0]>quatRaw[0]?(quatSmoothed[0]-quatRaw[0]):(quatRaw[0]-quatSmoothed[0]);
    	delta *= 4;

    	alpha = Math.min(1.0f,delta);
    	alpha = Math.max(0.0002f,alpha);

    	for(int i=0; i<4; i++) {
    		quatSmoothed[i] = alpha * quatRaw[i] + (1 - alpha) * quatSmoothed[i];
    	}


    	Quaternion.normalizeQuaternion(quatSmoothed);
    		
    	// outputMatrix is what getOutputMatrix copies out.
    	AngleUtils.quatToTransfMatrix(quatSmoothed, outputMatrix);
    }
    
    /**
     * Filters the Accelerometer input to remove some of the error.
     *
     * @param event the SensorEvent
     */
    public static void filterAccel(SensorEvent event) {
        // Reads the first three values, so events must carry at least three.
        System.arraycopy(event.values, 0, accelValues, 0, accelValues.length);
        for (int i = 0; i < 3; i++) {
        	// Example: starting from 0, two readings of 9.81 give 6.53 and then 0.666·9.81 +
        	// 0.334·6.53 ≈ 8.72.
        	accelFiltered[i] = (stsf * accelValues[i] + (1 - stsf) * accelPrevious[i]);
        }
        accelPrevious = accelFiltered;
    }

    /**
     * Copies the output matrix into the given array, or returns a clone of it
     * if the array is null.
     *
     * @param outputMatrix a float Matrix to be returned
     * @return a float Matrix
     */
    public static float[] getOutputMatrix(float[] outputMatrix) {
        // A null argument returns a clone. Otherwise the caller's array is filled and returned.
        if(outputMatrix != null) {
        	System.arraycopy(SensorInterpreter.outputMatrix, 0, outputMatrix, 0, SensorInterpreter.outputMatrix.length);
        } else {
        	outputMatrix = SensorInterpreter.outputMatrix.clone();
        }
        
        return outputMatrix;
    }

    /**
     * Resets the gyro data.
     */
    public static void resetGyro() {
        gyroDeltaSum = 0.0f;
        gyroAngles[0] = 0.0f;
        gyroAngles[1] = 0.0f;
        gyroAngles[2] = 0.0f;
    }

    /**
     * Filters the magnetic data input to remove some of the error.
     * Same as the Accelerometer filtering, but works on the magnetic field data.
     *
     * @param event the SensorEvent
     */
    public static void filterMag(SensorEvent event) {
        // Reads the first three values. After the first call magPrevious and magFiltered are the
        // same array, as with the accelerometer.
        System.arraycopy(event.values, 0, magValues, 0, magValues.length);
        for(int i = 0; i < 3; i++){
        	magFiltered[i] = (stsf * magValues[i] + (1 - stsf) * magPrevious[i]);
        }
        magPrevious = magFiltered;
    }

    private static float[] remappedGyro = {0,0,0};
    // Blended rotation matrix for gyroscope fusion.
    private static float[] blendedMatrix = new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };
    // GyroMatrix
    private static float[] gyroMatrix = new float[] { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };

    public static void logLightLevel(SensorEvent event) {
    	Log.d("SensorInterpreter", "LIGHT LEVEL = "+event.values[0]);
    }

    /**
     * Integrates the gyroscope rates over the time since the previous event.
     *
     * @param event the gyro sensorEvent containing the angular speed per axis.
     */
    public static void integrateGyro(SensorEvent event) {
        // The first event only stores its timestamp.
    	if( lastTimestamp != 0){
    		// Timestamps are in nanoseconds. Example: 20,000,000 ns gives 0.02 s, so a rate of 1.5
    		// rad/s adds 0.03 rad.
    		float dT = (event.timestamp - lastTimestamp) * 1E-09f;

            // Add all speed data to the corresponding direction.
            gyroAngles[0] += event.values[0]*dT;
            gyroAngles[1] += event.values[1]*dT;
            gyroAngles[2] += event.values[2]*dT;

            gyroDeltaSum += dT;
    	}
    	// The first event only records its timestamp, since there is no interval yet.
    	lastTimestamp = event.timestamp;
    }
}
