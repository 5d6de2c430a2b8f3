/*
 * Carries one preview frame to the thread that runs it. The subclass first receives the bytes,
 * then onFrameUpdate refreshes the transform matrix, and only then does native code process the
 * frame with that matrix.
 */
package com.pelvalia.camera;

class FrameTask implements Runnable {
	final CameraRenderManager manager;
	final long timestamp;
	final byte[] data;
	
	FrameTask(CameraRenderManager manager, long timestamp, byte[] frame) {
		this.manager = manager;
		this.timestamp = timestamp;
		this.data = frame;
	}
	
	@Override
	public void run() {
		manager.onFrameAvailable(timestamp, data);
		
		manager.onFrameUpdate();
		
		// pass the frame to native code
		manager.processFrame(manager.ptr, timestamp, manager.transformMatrix);
	}
}
