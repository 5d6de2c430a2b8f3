package com.pelvalia.camera;

import android.util.Log;

import java.util.concurrent.CountDownLatch;

// stops/releases the camera preview
class StopPreviewTask implements Runnable {
	
	final CameraRenderManager manager;
	final CountDownLatch latch;
	
	StopPreviewTask(CameraRenderManager manager, CountDownLatch latch) {
		this.manager = manager;
		this.latch = latch;
	}
	
	@Override
	public void run() {
		// Runs on the camera thread and holds the lock so release cannot interleave with an open.
		synchronized(CameraRenderManager.CAMERA_LOCK) {
			Log.d(manager.TAG, "stop() runnable");
			if(manager.camera != null) {
				manager.camera.stopPreview();
				manager.camera.release();
				manager.camera = null;
			}
			if(manager.offscreenSurface != null) {
				// the offscreen surface only exists if there is no GL surface view
				manager.offscreenSurface.release();
			}
			ReleaseTask task = new ReleaseTask(this);
			// Native release is queued to the GL thread without waiting. The stop caller is
			// released only after the camera itself is.
			manager.runOnGlThread(task, false);
			manager.stopHandler();
			latch.countDown();
		}
	}
}
