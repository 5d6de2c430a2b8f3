package com.pelvalia.util;

/**
 * Rotation conversions for the sensor fusion: Euler angles, 4x4 row-major rotation matrices (as
 * SensorManager.getRotationMatrix fills them) and quaternions {w, x, y, z}.
 */
public class AngleUtils {

	/**
	 * Builds the rotation that turns by angles[0] about the axis first, then angles[1] about
	 * second, then angles[2] about third (axes 0 x, 1 y, 2 z); a set negate flag turns that angle
	 * the other way. The result is R(first) * R(second) * R(third), written to a 4x4 (or 3x3)
	 * matrix.
	 */
	public static void eulerToTransformationMatrix(float[] angles, int first, int second, int third,
			boolean negateFirst, boolean negateSecond, boolean negateThird, float[] matrix) {
		float[] a = axisRotation(first, negateFirst ? -angles[0] : angles[0]);
		float[] b = axisRotation(second, negateSecond ? -angles[1] : angles[1]);
		float[] c = axisRotation(third, negateThird ? -angles[2] : angles[2]);
		float[] r = multiply(multiply(a, b), c);
		int n = matrix.length == 9 ? 3 : 4;
		for (int i = 0; i < matrix.length; i++) {
			matrix[i] = 0;
		}
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				matrix[row * n + col] = r[row * 3 + col];
			}
		}
		if (n == 4) {
			matrix[15] = 1;
		}
	}

	/** The rotation part of a 4x4 (or 3x3) row-major matrix as a unit quaternion {w, x, y, z}. */
	public static void transfMatrixToQuat(float[] m, float[] q) {
		int n = m.length == 9 ? 3 : 4;
		float m00 = m[0], m01 = m[1], m02 = m[2];
		float m10 = m[n], m11 = m[n + 1], m12 = m[n + 2];
		float m20 = m[2 * n], m21 = m[2 * n + 1], m22 = m[2 * n + 2];
		float trace = m00 + m11 + m22;
		float w, x, y, z;
		if (trace > 0) {
			float s = (float) Math.sqrt(trace + 1.0) * 2;
			w = 0.25f * s;
			x = (m21 - m12) / s;
			y = (m02 - m20) / s;
			z = (m10 - m01) / s;
		} else if (m00 > m11 && m00 > m22) {
			float s = (float) Math.sqrt(1.0 + m00 - m11 - m22) * 2;
			w = (m21 - m12) / s;
			x = 0.25f * s;
			y = (m01 + m10) / s;
			z = (m02 + m20) / s;
		} else if (m11 > m22) {
			float s = (float) Math.sqrt(1.0 + m11 - m00 - m22) * 2;
			w = (m02 - m20) / s;
			x = (m01 + m10) / s;
			y = 0.25f * s;
			z = (m12 + m21) / s;
		} else {
			float s = (float) Math.sqrt(1.0 + m22 - m00 - m11) * 2;
			w = (m10 - m01) / s;
			x = (m02 + m20) / s;
			y = (m12 + m21) / s;
			z = 0.25f * s;
		}
		q[0] = w;
		q[1] = x;
		q[2] = y;
		q[3] = z;
	}

	/** A unit quaternion {w, x, y, z} as a 4x4 row-major rotation matrix. */
	public static void quatToTransfMatrix(float[] q, float[] m) {
		float w = q[0], x = q[1], y = q[2], z = q[3];
		m[0] = 1 - 2 * (y * y + z * z);
		m[1] = 2 * (x * y - z * w);
		m[2] = 2 * (x * z + y * w);
		m[3] = 0;
		m[4] = 2 * (x * y + z * w);
		m[5] = 1 - 2 * (x * x + z * z);
		m[6] = 2 * (y * z - x * w);
		m[7] = 0;
		m[8] = 2 * (x * z - y * w);
		m[9] = 2 * (y * z + x * w);
		m[10] = 1 - 2 * (x * x + y * y);
		m[11] = 0;
		m[12] = 0;
		m[13] = 0;
		m[14] = 0;
		m[15] = 1;
	}

	private static float[] axisRotation(int axis, float angle) {
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		switch (axis) {
		case 0:
			return new float[] { 1, 0, 0, 0, c, -s, 0, s, c };
		case 1:
			return new float[] { c, 0, s, 0, 1, 0, -s, 0, c };
		default:
			return new float[] { c, -s, 0, s, c, 0, 0, 0, 1 };
		}
	}

	private static float[] multiply(float[] a, float[] b) {
		float[] r = new float[9];
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				r[row * 3 + col] = a[row * 3] * b[col] + a[row * 3 + 1] * b[3 + col] + a[row * 3 + 2] * b[6 + col];
			}
		}
		return r;
	}
}
