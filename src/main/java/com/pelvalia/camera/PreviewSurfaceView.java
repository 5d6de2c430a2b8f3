/*
 * Gives the YUV camera manager a surface to show the preview on. The view is added to the window
 * but measured at 2x2 pixels, so it takes almost no space. When its surface is created, it binds
 * the owner's camera if one is open; otherwise nothing is bound here, and the manager's
 * setupPreview binds the holder itself.
 */
package com.pelvalia.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

class PreviewSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	final YuvCameraRenderManager owner;
	
	public PreviewSurfaceView(YuvCameraRenderManager owner, Context context) {
		super(context);
		this.owner = owner;
		getHolder().addCallback(this);
		// The push-buffer type is set because older platform versions require it for camera
		// preview surfaces.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	@Override
    protected void onMeasure(int width, int height)
    {
        // keep the preview surface tiny
    	setMeasuredDimension(2, 2);
    }
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.d(YuvCameraRenderManager.TAG, "surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d(YuvCameraRenderManager.TAG, "surfaceCreated");
		try {
			Camera camera = owner.camera;
			if(camera != null) {
				camera.setPreviewDisplay(holder);
			}
		} catch (IOException e) {
			Log.e(YuvCameraRenderManager.TAG, "Could not set preview display", e);
		} catch (RuntimeException e) {
			Log.e(YuvCameraRenderManager.TAG, "Could not set preview display", e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(YuvCameraRenderManager.TAG, "surfaceDestroyed");
	}

}
