package com.pelvalia.player.rendering.renderable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.pelvalia.core.rendering.Renderable;
import com.pelvalia.core.rendering.opengl.shaders.GenericShaderManager;
import com.pelvalia.player.rendering.DestroyableRenderable;

/**
 * Shows an Android view in the scene: the view is made and laid out off screen at pixelWidth by
 * pixelHeight, and each frame it is drawn into a bitmap that becomes the renderable's texture.
 */
public abstract class ViewRenderable implements DestroyableRenderable {

	private final Context context;
	private final Handler handler;
	protected final int pixelWidth;
	protected final int pixelHeight;
	private View view;
	private Bitmap bitmap;
	private Canvas canvas;

	protected ViewRenderable(Context context, Handler handler, int pixelWidth, int pixelHeight,
			GenericShaderManager shaderManager, Renderable background) {
		this.context = context;
		this.handler = handler;
		this.pixelWidth = pixelWidth;
		this.pixelHeight = pixelHeight;
	}

	/**
	 * Makes the view on the handler's thread (views belong to the UI thread); subclasses call it
	 * once their own fields are set.
	 */
	protected void initializeView() {
		Runnable create = new Runnable() {
			@Override
			public void run() {
				view = createView(context);
			}
		};
		if (handler.getLooper() == Looper.myLooper()) {
			create.run();
		} else {
			handler.post(create);
		}
	}

	protected abstract View createView(Context context);

	/**
	 * Draws the view into the texture bitmap before the frame; false when there is nothing to show
	 * yet.
	 */
	protected boolean preRender() {
		if (view == null) {
			return false;
		}
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(pixelWidth, pixelHeight, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
		}
		bitmap.eraseColor(Color.TRANSPARENT);
		view.draw(canvas);
		return true;
	}

	/**
	 * Called by the renderer each frame: draws the view when it is ready.
	 */
	public boolean render() {
		return preRender();
	}

	@Override
	public void destroy() {
		view = null;
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
			canvas = null;
		}
	}

	@Override
	public void reset() {
		// The texture is made again from the bitmap on the next frame.
	}
}
