package com.pelvalia.camera;

/**
 * Frees the native camera state on the GL thread once the camera is released.
 */
class ReleaseTask implements Runnable {

	final StopPreviewTask task;

	ReleaseTask(StopPreviewTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		CameraRenderManager.cleanup(task.manager.ptr);
	}
}
