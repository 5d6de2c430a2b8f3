package com.pelvalia.util;

public class Quaternion {
    
    /**
     * Multiplies two quaternions in the form of float[]{w,x,y,z},
     * writing the result in the third componentDest array param.
     * arguments example:

            multiplyQuaternions(q1, q2, componentDest);
        
        does q1 * q2, the results stored in componentDest

     */
    public static void multiplyQuaternions(float[] qw, float[] qx, float[] componentDest) {
         // Hamilton product q1*q2. Results stay in locals until all four are computed, so
         // componentDest may be the same array as either input.
         float _w = qw[0]*qx[0]
                      - qw[1]*qx[1]
                      - qw[2]*qx[2]
                      - qw[3]*qx[3];

         float _x = qw[0]*qx[1]
                      + qw[1]*qx[0]
                      + qw[2]*qx[3]
                      - qw[3]*qx[2];

         float _y = qw[0]*qx[2]
                      - qw[1]*qx[3]
                      + qw[2]*qx[0]
                      + qw[3]*qx[1];

         float _z = qw[0]*qx[3]
                      + qw[1]*qx[2]
                      - qw[2]*qx[1]
                      + qw[3]*qx[0];
         componentDest[0] = _w;
         componentDest[1] = _x;
         componentDest[2] = _y;
         componentDest[3] = _z;
     }

	public static boolean normalizeQuaternion(float[] q) {
		boolean gokay = true;
        final float magnitude = (float) Math.sqrt(q[0] * q[0] + q[1] * q[1] + q[2] * q[2] + q[3] * q[3]);
        // magnitude != magnitude holds only for NaN. NaN or a magnitude below 0.0001 returns false
        // and leaves q untouched.
        if (magnitude != magnitude || Math.abs(magnitude) < 0.0001) {
             gokay = false;
        } else {
            q[0] /= magnitude;
            q[1] /= magnitude;
            q[2] /= magnitude;
            q[3] /= magnitude;
        }
		return gokay;
		
	}
}
