/*
 * Drives the back-facing camera for native frame processing. start spawns a camera thread that
 * opens the camera, picks a preview size, then configures parameters, the callback buffer and the
 * preview target. Each preview frame goes to an optional frame listener, then runs on the GL
 * thread, or inline without a GL surface view. There subclasses upload it before native code
 * processes it with the current transform matrix, and only after that is the buffer returned to
 * the camera. stop posts a teardown task to the camera thread and blocks until the camera is
 * released.
 */
package com.pelvalia.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.pelvalia.util.DeviceInfo;
import com.pelvalia.util.DeviceQuirks;
import com.pelvalia.util.NativeUtil;
import com.pelvalia.util.OffscreenEglSurface;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public abstract class CameraRenderManager implements Camera.PreviewCallback {

	static final String TAG = CameraRenderManager.class.getSimpleName();
	/**
	 * Held by the camera thread while opening the camera and by the teardown task while releasing
	 * it, so the two never overlap.
	 */
	final static Object CAMERA_LOCK = new Object();
	/**
	 * Column-major 4x4 matrix passed to native code with each frame; it starts as the identity and
	 * subclasses overwrite it.
	 */
	protected float[] transformMatrix = new float[16];
	protected Context context;
	protected Camera camera;	
	/**
	 * Index of the first back-facing camera, or -1 when none exists; the camera thread then skips
	 * opening and only runs its looper.
	 */
	protected int cameraId = -1;	
	/**
	 * Handle returned by alloc and passed to every native call.
	 */
	long ptr;
	/**
	 * Handler on the camera thread's looper; the camera thread sets it and stopHandler clears it.
	 */
	Handler handler;
	GLSurfaceView glSurfaceView;
	/**
	 * Created by the camera thread only when no GL surface view is set.
	 */
	OffscreenEglSurface offscreenSurface;
	GLSurfaceView.EGLContextFactory eglContextFactory;
	boolean autoFocusSupported;
	int previewWidth, previewHeight;
	/**
	 * View size given at construction; it drives isPortrait and the preview target size.
	 */
	private int viewWidth, viewHeight;
	private boolean continuousFocus;
	/**
	 * Only one buffer is queued, so the camera can fill the next frame only after onPreviewFrame
	 * has handed that buffer back.
	 */
	private byte[][] callbackBuffers;
	private boolean running;
	/**
	 * One-shot hook: it sees the next frame and is then cleared.
	 */
	private Camera.PreviewCallback previewCallback;
	/**
	 * Called from onPreviewFrame with the raw bytes before the frame is passed to the GL thread.
	 */
	public CameraFrameSink frameListener;
	
	
	static native void initialize(long ptr, boolean yuvSupport, int width, int height);
	static native void processFrame(long ptr, long timestamp, float[] transform);
	static native void cleanup(long ptr);
	
	private static native void setSensorOrientation(long ptr, int orientation);
	private static native int getSensorOrientation(long ptr);
	private static native long currentTimestamp(long ptr);
	private static native long alloc();
	
	protected abstract boolean usesPreviewDisplay();
	
	protected CameraRenderManager(Context context, GLSurfaceView.EGLContextFactory eglContextFactory, int width, int height) {
		this.context = context;
		this.eglContextFactory = eglContextFactory;
		this.viewWidth = width;
		this.viewHeight = height;
		android.opengl.Matrix.setIdentityM(transformMatrix, 0);
		ptr = alloc();

		Camera.CameraInfo info = new Camera.CameraInfo();
		// Tells native code the orientation of the first back-facing sensor; with no such camera,
		// cameraId stays -1.
		for(int i = 0; i < Camera.getNumberOfCameras(); i++) {		
			Camera.getCameraInfo(i, info);
			if(info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
				setSensorOrientation(ptr, info.orientation);
				break;
			}
		}
	}
	
	public boolean isPortrait() {
		return viewHeight > viewWidth;
	}
	
	public void autoFocus(final Camera.AutoFocusCallback callback) {
		if(camera != null) {
			Log.d(TAG, "autoFocus");
			Camera.Parameters params = camera.getParameters();
			String focusMode = params.getFocusMode();
			// Switches to FOCUS_MODE_AUTO first when any other mode, such as a continuous one, is
			// active, so a single focus sweep runs.
			if(autoFocusSupported && !focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				camera.setParameters(params);
			}
			camera.autoFocus(new AutoFocusCallbackWrapper(callback ));
		}
	}
	
	public void setPreviewCallback(Camera.PreviewCallback callback) {
		// Ignored while no camera is open, so this only works after start has opened one.
		if(camera != null) {
			previewCallback = callback;			
		}
	}
	
	public void setGLSurfaceView(GLSurfaceView glSurfaceView) {
		this.glSurfaceView = glSurfaceView;
	}
	
	public void setFrameListener(CameraFrameSink listener) {
		frameListener = listener;
	}
	
	/**
	 * The flag is stored even while the camera is closed and applied later by configureCamera.
	 * With an open camera the mode changes at once, preferring continuous picture, then continuous
	 * video, then auto.
	 */
	public void setContinuousFocus(boolean continuous) {
		continuousFocus = continuous;
		if(camera != null && autoFocusSupported) {
			Camera.Parameters params = camera.getParameters();
			Log.e(TAG, "Current parameters: " + params.flatten());
			String focusMode = params.getFocusMode();
			List<String> supportedFocusModes = params.getSupportedFocusModes();
			String targetMode = Camera.Parameters.FOCUS_MODE_AUTO;
			if(continuous) {
				if(supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					targetMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
				}
				else if(supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
					targetMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
				}
			}				
			if(!targetMode.equals(focusMode)) {
				params.setFocusMode(targetMode);
				camera.setParameters(params);					
			}
		}
	}
	
	public void start() {
		Log.d(TAG, "start()");
		// Without the CAMERA permission, start returns without marking the manager running.
		if(ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			Log.e(TAG, "Don't have camera permission. Cannot start camera");
			return;
		}

		// Repeated start calls while running do not spawn another camera thread.
		if(!running) {
			startCameraThread();
		}
		running = true;
	}
	
	public void stop() {
		Log.d(TAG, "stop()");
		// Blocks the caller until the teardown task on the camera thread has released the camera;
		// an interrupt ends the wait early.
		if(running) {
			running = false;
			CountDownLatch latch = new CountDownLatch(1);
			handler.post(new StopPreviewTask(this, latch));
			try {
				latch.await();
			} catch (InterruptedException e) {
			}			
		}
	}
	
	public long getTimestamp() {
		return currentTimestamp(ptr);
	}
	
	public int getOrientation() {
		return getSensorOrientation(ptr);
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The one-shot callback runs before the frame listener and the GL work.
		if(previewCallback != null) {
			previewCallback.onPreviewFrame(data, camera);		
			previewCallback = null;
		}
		
		long timestamp = getTimestamp();

		if(frameListener != null) {
			frameListener.processFrame(timestamp, data, previewWidth, previewHeight);
		}

		// Waits for the GL thread to finish the frame before returning the buffer, so the camera
		// cannot refill data while native code may still read it.
		runOnGlThread(new FrameTask(this, timestamp, data), true);
		camera.addCallbackBuffer(data);
	}

	/**
	 * Runs inside FrameTask on the GL thread, or inline without a GL surface view, before
	 * onFrameUpdate.
	 */
	protected void onFrameAvailable(long timestamp, byte[] data) {
		// to be overriden in subclass
	}

	private void startCameraThread() {
		// Waits until the camera thread has opened the camera and chosen previewWidth and
		// previewHeight, or has given up, before those values are used.
		CountDownLatch latch = new CountDownLatch(1);
		new Thread(new StartCameraTask(this, latch), "camera").start();
		try {
			latch.await();
		} catch (InterruptedException e) {
		}		
		// with a GL surface view, initialize here; otherwise the camera thread does it
		if(glSurfaceView != null) {
			initialize(ptr, usesPreviewDisplay(), previewWidth, previewHeight);
		}
	}
	
	/**
	 * Runs on the camera thread after chooseResolution. It applies size, focus and frame-rate
	 * parameters, allocates the callback buffer, attaches the preview target through setupPreview,
	 * and starts the preview.
	 */
	@SuppressLint("NewApi")
	final void configureCamera() {
		 Camera.Parameters params = camera.getParameters();
         params.setPreviewSize(previewWidth, previewHeight);
         
         // The recording hint is skipped below API 14 and on devices flagged by that DeviceQuirks
         // field.
         if(!DeviceQuirks.samsungAdreno225 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        	 params.setRecordingHint(true);
         }
         
     	if(autoFocusSupported) {
     		String targetMode = Camera.Parameters.FOCUS_MODE_AUTO;
     		List<String> supportedFocusModes = params.getSupportedFocusModes();
     		if(continuousFocus) {
     			if(supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
     				targetMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
     			}
     			else if(supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
     				targetMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
     			}
     		}
     		
     		// Only a listed mode is set; when continuousFocus is off, the target is auto, which
     		// autoFocusSupported already confirmed.
     		if(supportedFocusModes.contains(targetMode)) {
     			params.setFocusMode(targetMode);
     		}
         }
 		
         List<int[]> ranges = params.getSupportedPreviewFpsRange();
         int selectedMin = 0;
         int selectedMax = 0;
         if(ranges != null) {
	         for(int[] range : ranges) {
	         	Log.d(TAG, "Supported fps range: " + range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] + " - " + range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
	         	// Keeps the range with the highest minimum, with later ranges winning ties. Of
	         	// [15000,30000], [30000,30000] and [7500,30000], the second is chosen.
	         	if(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] >= selectedMin) {
	         		selectedMin = range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
	         		selectedMax = range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
	         	}
	         }
         }
         // Falls back to the highest discrete frame rate when the range minimum is below 30 fps
         // (ranges are in frames per second times 1000).
         if(selectedMin >= 30000) {
        	 Log.d(TAG, "Setting fps range: " + selectedMin + " - " + selectedMax);
        	 params.setPreviewFpsRange(selectedMin, selectedMax);
         }         
         else {
        	 List<Integer> frameRates = params.getSupportedPreviewFrameRates();
        	 int selectedFrameRate = 0;
        	 if(frameRates != null) {
	        	 for(Integer frameRate : frameRates) {
	        		 Log.d(TAG, "Supported fps rate: " + frameRate);
	        		 if(frameRate > selectedFrameRate) {
	        			 selectedFrameRate = frameRate;
	        		 }
	        	 }
        	 }
        	 Log.d(TAG, "Setting fps rate: " + selectedFrameRate);
        	 params.setPreviewFrameRate(selectedFrameRate);
         }
         // Applied after the choice above, so flagged devices get a fixed 15 fps range whatever
         // was selected.
         if(DeviceQuirks.googleGlass) {
        	 params.setPreviewFpsRange(15000, 15000);
         }        
         
         camera.setParameters(params);
         Log.d(TAG, "Camera params: " + params.flatten());
         
         PixelFormat info = new PixelFormat();
         // Parameters are read back after setParameters so the buffer matches the size and format
         // the camera actually accepted.
         params = camera.getParameters();
         PixelFormat.getPixelFormatInfo(params.getPreviewFormat(), info);
         Camera.Size size = params.getPreviewSize();
         // For example, 640x480 in a 12-bit-per-pixel format gives 640*480*12/8 = 460800 bytes.
         int bufLen =
                 size.width * size.height * info.bitsPerPixel / 8;
         callbackBuffers = new byte[1][bufLen];
         Log.d(TAG, "preparing to add callback buffer: width=" + size.width +
                 " height=" + size.height + " bufLen=" + bufLen);
         for (int i = 0; i < callbackBuffers.length; i++) {
             camera.addCallbackBuffer(callbackBuffers[i]);
         }

         camera.setPreviewCallbackWithBuffer(this);
         
         try {
			setupPreview();
		} catch (IOException e) {
			Log.e(TAG, "Could not setup camera preview surface", e);
		}
         camera.startPreview();
	}
	
	/**
	 * Chooses a preview resolution based on maximum sizes for the camera and the preview view.
	 */
	final void chooseResolution() {
		// Caps the longer side of the requested preview at 800 pixels.
		int maxSize = 800;
		// A per-device resolution from DeviceQuirks is used as is, without checking the supported
		// sizes.
		int[] hardcodedResolution = DeviceQuirks.getPreferredResolution();
		if(hardcodedResolution != null) {
			previewWidth = hardcodedResolution[0];
			previewHeight = hardcodedResolution[1];
		}
		else {
			int width, height;
	        int dim = Math.max(viewWidth, viewHeight);
			// The target is always landscape, because width takes the longer view side. A
			// 1920x1080 view gives 800 by 1080*800/1920 = 450.
			if(dim > maxSize) {
				width = maxSize;
				height = (int) (1.0f * Math.min(viewWidth, viewHeight) * maxSize / dim);
			}
			else {
				width = dim;
				height = Math.min(viewWidth, viewHeight);
			}
			// Single-core devices rated at or below 1000 BogoMIPS halve the target, so 800x450
			// becomes 400x225.
			if(NativeUtil.getCpuCount() < 2
					&& DeviceInfo.getSpeedRatingBogoMIPS() <= 1000) {
				width /= 2;
				height /= 2;
			}
		    
			Camera.Parameters param = camera.getParameters();
			List<Camera.Size> sizes = param.getSupportedPreviewSizes();
			Camera.Size bestSize = chooseBestSize(sizes, width, height);
		    previewWidth = bestSize.width;
		    previewHeight = bestSize.height;
		}
	}
	
	/**
	 * First considers sizes within 0.2 of the target aspect ratio and at most 20% taller than the
	 * target, keeping the closest height; if none qualify, the closest height among all sizes
	 * wins, and the first size wins ties. For 800x450 (ratio 1.78), 1280x720 is too tall (1.6x)
	 * and 640x480 too square (1.33), while 800x480 qualifies (1.67, 1.07x).
	 */
	private Camera.Size chooseBestSize(List<Camera.Size> sizes, int width, int height) {
		double maxAspectRatioMismatch = 0.2;
		double maxHeightFraction = 1.2;
		double desiredAspectRatio = 1.0 * width / height;
		Camera.Size bestSize = null;
		if(sizes != null) {			
			double minDifference = Double.MAX_VALUE;
			
			// first try to find an aspect ratio close to the view aspect ratio
			for(Camera.Size size : sizes) {
				double aspectRatioDifference = Math.abs(1.0 * size.width / size.height - desiredAspectRatio);
				if(aspectRatioDifference > maxAspectRatioMismatch) {
					continue;
				}
				if(size.height > height && (1.0 * size.height / height) > maxHeightFraction) {
					continue;
				}
				if(Math.abs(size.height - height) < minDifference) {
					minDifference = Math.abs(size.height - height);
					bestSize = size;
				}
			}
			// otherwise choose the size with the smallest height difference
			if(bestSize == null) {
				minDifference = Double.MAX_VALUE;
				for (Camera.Size size : sizes) {
					if(Math.abs(size.height - height) < minDifference) {
						minDifference = Math.abs(size.height - height);
						bestSize = size;
					}
				}
			}
		}		
		return bestSize;
	}
	
	/**
	 * Runs the runnable on the GL thread if there is a GL surface view, otherwise directly.
	 * @param wait whether to block until the runnable has run on the GL thread
	 */
	void runOnGlThread(Runnable runnable, boolean wait) {
		if(glSurfaceView == null) {
			runnable.run();
		}
		else {
			if(wait) {
				// A FutureTask lets the caller block on get until the GL thread has run the task;
				// failures there are only logged.
				FutureTask<Void> task = new FutureTask<Void>(runnable, null);
				glSurfaceView.queueEvent(task);
				try {
					task.get();
				} catch (InterruptedException e) {
					Log.e(TAG, "Failed to post to GL thread", e);
				} catch (ExecutionException e) {
					Log.e(TAG, "Failed to post to GL thread", e);
				}
			}
			else {
				glSurfaceView.queueEvent(runnable);
			}
		}
	}
	
	final void stopHandler() {
		if(handler != null) {			
			// Quitting the looper lets the camera thread's Looper.loop return, so that thread
			// ends.
			handler.getLooper().quit();
			handler = null;
		}
	}
	
	/**
	 * Called from configureCamera on the camera thread with the camera open, before startPreview.
	 */
	protected abstract void setupPreview() throws IOException;
	protected void onFrameUpdate() {
		// hook for subclasses, called before each frame is processed
	}
}
