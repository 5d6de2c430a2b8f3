/*
 * Stand-in for the engine's off-screen EGL surface: a small pbuffer with a context made by the
 * given factory, current on the camera thread so the camera texture can be made there. The JVM
 * here (Robolectric) has no EGL, so this keeps only the size and whether it was released.
 */
package com.pelvalia.util;

import android.opengl.GLSurfaceView;

public class OffscreenEglSurface {

	private final GLSurfaceView.EGLContextFactory factory;
	private final int width;
	private final int height;
	private boolean released;

	public OffscreenEglSurface(GLSurfaceView.EGLContextFactory factory, int width, int height) {
		this.factory = factory;
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean isReleased() {
		return released;
	}

	public void release() {
		released = true;
	}
}
