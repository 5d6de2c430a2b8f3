/*
 * Feeds raw YUV preview bytes to a YUVTextureHolder. The constructor attaches a tiny
 * PreviewSurfaceView to the activity window. setupPreview binds the camera to it and creates the
 * holder at the preview size the camera accepted. Each frame's bytes then reach the holder on the
 * thread that runs FrameTask. usesPreviewDisplay returns true, which native initialization
 * receives as its YUV flag.
 */
package com.pelvalia.camera;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

public class YuvCameraRenderManager extends CameraRenderManager {

	static final String TAG = YuvCameraRenderManager.class.getSimpleName();
	private YUVTextureHolder yuvHolder;
	private PreviewSurfaceView previewView;

	public YuvCameraRenderManager(Activity activity, GLSurfaceView.EGLContextFactory eglContextFactory, int width, int height) {
		super(activity.getBaseContext(), eglContextFactory, width, height);
		previewView = new PreviewSurfaceView(this, activity.getBaseContext());
		activity.getWindow().addContentView(previewView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// Sets the y scale to -1 and the y translation to 1 in the column-major matrix, flipping
		// the image vertically so that y maps to 1 - y.
		transformMatrix[5] = -1.0f;
		transformMatrix[13] = 1.0f;
	}

	@Override
	protected boolean usesPreviewDisplay() {
		return true;
	}

    @Override
    protected void setupPreview() throws IOException {
         PixelFormat info = new PixelFormat();
         Camera.Parameters params = camera.getParameters();
         PixelFormat.getPixelFormatInfo(params.getPreviewFormat(), info);
         Camera.Size size = params.getPreviewSize();
    	camera.setPreviewDisplay(previewView.getHolder());
    	// Sized from parameters read back from the camera, so the holder matches the frame buffers
    	// allocated in configureCamera.
    	yuvHolder = new YUVTextureHolder(size.width, size.height);
    }

	@Override
	public void onFrameAvailable(long timestamp, byte[] data) {
		yuvHolder.update(data);
	}
}
