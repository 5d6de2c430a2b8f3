/*
 * Stand-in for the engine's YUV camera textures: each NV21 preview frame is uploaded as a
 * luminance and a chrominance texture that a shader turns into RGB. The JVM here (Robolectric)
 * has no GPU, so this keeps a copy of the last frame instead.
 */
package com.pelvalia.camera;

class YUVTextureHolder {

	final int width;
	final int height;
	private byte[] frame;

	YUVTextureHolder(int width, int height) {
		this.width = width;
		this.height = height;
	}

	void update(byte[] data) {
		if (frame == null || frame.length != data.length) {
			frame = new byte[data.length];
		}
		System.arraycopy(data, 0, frame, 0, data.length);
	}

	byte[] getFrame() {
		return frame;
	}
}
