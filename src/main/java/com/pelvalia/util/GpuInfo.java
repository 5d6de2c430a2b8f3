package com.pelvalia.util;

import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * The GPU's vendor and renderer strings, read once by a GlInfoProbe on its own thread; both stay
 * null when no GL context could be made within a second.
 */
class GpuInfo {

	private static final String TAG = GpuInfo.class.getSimpleName();

	volatile String vendor;
	volatile String renderer;

	GpuInfo() {
		CountDownLatch latch = new CountDownLatch(1);
		Thread probe = new Thread(new GlInfoProbe(this, latch), "GlInfoProbe");
		probe.setDaemon(true);
		probe.start();
		try {
			if (!latch.await(1, TimeUnit.SECONDS)) {
				Log.w(TAG, "No GL information");
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	String getRenderer() {
		return renderer;
	}

	/** The first RGB 565 config that can make GLES 2 pbuffers. */
	EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] attributes = { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
				EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_RENDERABLE_TYPE, 4 /* EGL_OPENGL_ES2_BIT */,
				EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		egl.eglChooseConfig(display, attributes, configs, 1, count);
		return count[0] > 0 ? configs[0] : null;
	}
}
