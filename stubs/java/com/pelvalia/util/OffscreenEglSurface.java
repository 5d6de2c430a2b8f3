/*
 * Stand-in for the engine's off-screen EGL surface: a small pbuffer with a context made by the
 * given factory, current on the camera thread so the camera texture can be made there. The JVM
 * here (Robolectric) has no EGL, so there is no surface to make or release.
 */
package com.pelvalia.util;

import android.opengl.GLSurfaceView;

public class OffscreenEglSurface {

	public OffscreenEglSurface(GLSurfaceView.EGLContextFactory factory, int width, int height) {
	}

	public void release() {
	}
}
