/*
 * Routes the camera preview into an OpenGL texture. setupPreview creates a texture name, wraps it
 * in a SurfaceTexture and makes that the preview target. For every frame, onFrameUpdate copies the
 * texture's transform into transformMatrix and latches the newest image for native code.
 * usesPreviewDisplay is false, so native code is initialized with its YUV flag off.
 */
package com.pelvalia.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.io.IOException;

@SuppressLint("NewApi")
public class TextureCameraRenderManager extends CameraRenderManager {

	private static final String TAG = TextureCameraRenderManager.class.getSimpleName();
	private SurfaceTexture surfaceTexture;
	private int textureId;
	
	public TextureCameraRenderManager(Context context,
			GLSurfaceView.EGLContextFactory eglContextFactory, int width,
			int height) {
		super(context, eglContextFactory, width, height);
	}
	
	@Override
	protected boolean usesPreviewDisplay() {
		return false;
	}
	
    @Override
	protected void setupPreview() throws IOException {
    	int[] array = new int[1];
    	GLES20.glGenTextures(1, array, 0);
    	textureId = array[0];
    	
    	surfaceTexture = new SurfaceTexture(textureId);
    	camera.setPreviewTexture(surfaceTexture);
    }
	
	@Override
	protected void onFrameUpdate() {
		// update texture image for rendering and get the image transformation matrix
		surfaceTexture.getTransformMatrix(transformMatrix);
		surfaceTexture.updateTexImage();
	}
}
