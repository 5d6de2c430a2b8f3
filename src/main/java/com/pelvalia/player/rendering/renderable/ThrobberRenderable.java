/*
 * Wraps a native spinner animation, reached through the ptr handle, that is built from an image
 * renderable made from a drawable. The constructor decodes the bitmap, creates the image
 * renderable, hands it with a speed to native alloc and then destroys the Java-side renderable.
 * destroy, finalize and reset forward ptr to native code, and touches are never handled.
 */
package com.pelvalia.player.rendering.renderable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;

import com.pelvalia.core.rendering.PickResult;
import com.pelvalia.core.rendering.Renderable;
import com.pelvalia.core.rendering.opengl.shaders.GenericShaderManager;
import com.pelvalia.player.R;
import com.pelvalia.player.rendering.ImageTexture;
import com.pelvalia.player.rendering.RenderableManager;

public class ThrobberRenderable implements Renderable { 
	
	private long ptr;
	
	public ThrobberRenderable(Context ctx, GenericShaderManager shaderManager) {
		// Uses the default spinner drawable at speed 1.
		this(ctx, R.drawable.layar_spinner, 1f, shaderManager);
	}

	public ThrobberRenderable(Context ctx, int spinner, float speed, GenericShaderManager shaderManager) {
		Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), spinner);
		ImageTexture texture = new ImageTexture(bitmap);
		Renderable renderable = RenderableManager.createImageRenderable(texture, shaderManager, true);
		ptr = alloc(renderable, speed);
		// The image renderable is only used by alloc; it is destroyed as soon as alloc returns.
		renderable.destroy();
	}

	@Override
	public void destroy() {
		delete(ptr);
		ptr = 0;
	}
	
	@Override
	protected void finalize() {
		// destroy zeroes ptr, so finalize frees the native object only when destroy was never
		// called.
		if(ptr != 0)
			delete(ptr);
	}

	@Override
	public boolean handleTouch(MotionEvent me, PickResult result) {
		return false;
	}

	@Override
	public boolean isTouchSupported() {
		return false;
	}

	@Override
	public void reset() {
		reset(ptr);
	}

	private native long alloc(Renderable r, float speed);

	private native void delete(long ptr);
	
	private native void reset(long ptr);
}
