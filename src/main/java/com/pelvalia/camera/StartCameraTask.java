package com.pelvalia.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelvalia.util.OffscreenEglSurface;

import java.util.concurrent.CountDownLatch;

/**
 * Body of the "camera" thread. It opens the camera and then runs a looper, so camera callbacks and
 * stop requests arrive on this thread.
 */
class StartCameraTask implements Runnable {
	final CameraRenderManager manager;
	final CountDownLatch latch;
	
	StartCameraTask(CameraRenderManager manager, CountDownLatch latch) {
		this.manager = manager;
		this.latch = latch;
	}
	
	@Override
	public void run() {
		// The looper must exist before the Handler is created and before Camera.open, so callbacks
		// are dispatched here.
		Looper.prepare();
		manager.handler = new Handler();
		opening:
		synchronized(CameraRenderManager.CAMERA_LOCK) {
			if(manager.glSurfaceView == null) {
				// without a GL surface view, create an offscreen EGL surface
				manager.offscreenSurface = new OffscreenEglSurface(manager.eglContextFactory, 16, 16);
			}
			if(manager.cameraId == -1) {
				Log.e(CameraRenderManager.TAG, "Could not find back facing camera");
				latch.countDown();
				break opening;
			}
			try {
				manager.camera = Camera.open(manager.cameraId);
			} catch(RuntimeException e) {
				Log.e(CameraRenderManager.TAG, "Could not open camera", e);
				latch.countDown();
				break opening;
			}
			Camera.Parameters params = manager.camera.getParameters();
			
			manager.autoFocusSupported = params.getSupportedFocusModes()
					.contains(Camera.Parameters.FOCUS_MODE_AUTO);
			manager.chooseResolution();
			
	    	// without a GL surface view, initialize the native side here
	    	if(manager.glSurfaceView == null) {
	    		CameraRenderManager.initialize(manager.ptr, manager.usesPreviewDisplay(), manager.previewWidth, manager.previewHeight);
	    	}
			// The starting thread resumes once the preview size is known; configuration continues
			// on this thread in parallel.
			latch.countDown();
		}
		// Without a camera the looper still runs, so that stop's StopPreviewTask can end this thread.
		if(manager.camera != null) {
			manager.configureCamera();
		}
		Looper.loop();
	}
}
