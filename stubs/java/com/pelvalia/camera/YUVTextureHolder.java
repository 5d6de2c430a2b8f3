/*
 * Stand-in for the engine's YUV camera textures: each NV21 preview frame is uploaded as a
 * luminance and a chrominance texture that a shader turns into RGB. The JVM here (Robolectric)
 * has no GPU, so nothing is uploaded.
 */
package com.pelvalia.camera;

class YUVTextureHolder {

	YUVTextureHolder(int width, int height) {
	}

	void update(byte[] data) {
	}
}
