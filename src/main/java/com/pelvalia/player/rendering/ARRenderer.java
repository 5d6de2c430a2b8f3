package com.pelvalia.player.rendering;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;

import com.pelvalia.camera.CameraRenderManager;
import com.pelvalia.core.rendering.PickResult;
import com.pelvalia.core.rendering.Renderable;
import com.pelvalia.core.rendering.opengl.shaders.GenericShaderManager;
import com.pelvalia.core.scenegraph.Node;
import com.pelvalia.core.scenegraph.SceneGraph;
import com.pelvalia.core.scenegraph.drivers.AnimatedValue;
import com.pelvalia.core.scenegraph.drivers.ConstantDriver;
import com.pelvalia.core.scenegraph.drivers.Driver;
import com.pelvalia.player.rendering.renderable.ViewRenderable;
import com.pelvalia.player.scenegraph.JNINode;
import com.pelvalia.tracking.Tracker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the AR scene over the camera image, one frame at a time. Each frame it hands the picks
 * made since the last frame to the viewport listeners, asks the tracker which targets the camera
 * sees and tells the scene listeners, advances the scene's scale animation, brings the scene
 * graph up to date, draws the web views shown in the scene and answers the screenshot requests.
 * <p>
 * Frames are drawn by the GL thread of the GLSurfaceView this renderer is set on. Until a GL
 * thread draws (a surface view gets no surface where there is no display), the renderer draws its
 * frames on the main looper itself, about 30 a second, while its fragment is resumed.
 * The camera runs from the first frame's surface until pause().
 */
public class ARRenderer implements GLSurfaceView.Renderer {

	private static final String TAG = ARRenderer.class.getSimpleName();

	/** Interval of the renderer's own frames, in milliseconds. */
	private static final long FRAME_INTERVAL = 33;

	/** Field of view along the view's longer side, in degrees: the tracker's camera's. */
	private static final float FIELD_OF_VIEW = 70f;

	private final CameraRenderManager cameraManager;
	private final Tracker tracker;

	private final SceneGraph sceneGraph = new SceneGraph();
	private final GenericShaderManager renderContext = new GenericShaderManager();
	private final JNINode rootNode = new JNINode();
	private final JNINode overlayNode = new JNINode();
	private final ConstantDriver scaleDriver = new ConstantDriver();

	private final List<ViewportListener> viewportListeners = new CopyOnWriteArrayList<ViewportListener>();
	private final List<SceneRenderListener> sceneListeners = new CopyOnWriteArrayList<SceneRenderListener>();
	private final ConcurrentLinkedQueue<RenderCallback> renderCallbacks = new ConcurrentLinkedQueue<RenderCallback>();
	/** Picks made since the last frame; null entries are picks that hit nothing. */
	private final LinkedList<PickResult> picks = new LinkedList<PickResult>();

	private final float[] projection = new float[16];
	private final float[] overlayProjection = new float[16];
	private float near = 0.04f;
	private float far = 20f;
	private volatile int width;
	private volatile int height;

	private volatile boolean enabled = true;

	private final AnimatedValue scale = new AnimatedValue(1f);
	/** The scale the scale driver was last set to. */
	private float appliedScale = 1f;

	/** Whether the rendering surface exists; the camera runs while it does. */
	private boolean surfaceCreated;
	/** Set by pause(); a resume of the activity clears it. */
	private volatile boolean paused;
	/** Set once a GL thread other than the main thread draws frames. */
	private volatile boolean glThread;
	private boolean framePosted;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Runnable frameTask = new Runnable() {
		@Override
		public void run() {
			framePosted = false;
			if (glThread || paused) {
				return;
			}
			if (!surfaceCreated) {
				onSurfaceCreated(null, null);
				onSurfaceChanged(null, width, height);
			}
			onDrawFrame(null);
			postFrame(FRAME_INTERVAL);
		}
	};

	public ARRenderer(Context context, CameraRenderManager cameraManager, Tracker tracker) {
		this.cameraManager = cameraManager;
		this.tracker = tracker;

		rootNode.setLabel("root");
		overlayNode.setLabel("overlay");
		float[] identity = new float[16];
		Matrix.setIdentityM(identity, 0);
		scaleDriver.setTransform(identity);
		rootNode.setDrivers(new Driver[] { scaleDriver });

		// Until a surface tells its size, the view is taken to fill the display.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		setViewport(metrics.widthPixels, metrics.heightPixels);

		postFrame(0);
	}

	public SceneGraph getSceneGraph() {
		return sceneGraph;
	}

	public GenericShaderManager getRenderContext() {
		return renderContext;
	}

	/**
	 * The parent of the scene's nodes, drawn in the camera's perspective.
	 */
	public JNINode getRootNode() {
		return rootNode;
	}

	/**
	 * The parent of the nodes drawn over the scene in screen pixels (the radar).
	 */
	public JNINode getOverlayNode() {
		return overlayNode;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void addListener(ViewportListener listener) {
		viewportListeners.add(listener);
	}

	public void addListener(SceneRenderListener listener) {
		sceneListeners.add(listener);
	}

	/**
	 * Whether the live camera image is drawn: a scan freezes it on the captured frame until the
	 * next scan. The scene tracks, updates and draws either way (the camera image itself is the
	 * GPU's side, not drawn here).
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public synchronized void setClipPlanes(float near, float far) {
		this.near = near;
		this.far = far;
		updateProjection();
	}

	/**
	 * Animates the scale of the whole scene to scale over duration milliseconds, starting after
	 * delay milliseconds.
	 */
	public synchronized void animateScale(float scale, int duration, int delay) {
		this.scale.set(scale, duration, delay);
	}

	/**
	 * The next frame drawn is handed to the callback as a bitmap.
	 */
	public void requestRender(RenderCallback callback) {
		renderCallbacks.add(callback);
	}

	/**
	 * Finds what is drawn at a point of the view: the overlay first, then the scene. The result
	 * also goes to the viewport listeners with the next frame.
	 *
	 * @param x -1 (left) .. 1 (right)
	 * @param y -1 (bottom) .. 1 (top)
	 * @param radius the pick's reach; the scene graph tests the point itself
	 * @return the hit, or null
	 */
	public PickResult pick(float x, float y, float radius) {
		float[] overlay;
		float[] scene;
		synchronized (this) {
			overlay = overlayProjection.clone();
			scene = projection.clone();
		}
		PickResult result = sceneGraph.pick(overlayNode, overlay, x, y);
		if (result == null) {
			result = sceneGraph.pick(rootNode, scene, x, y);
		}
		synchronized (picks) {
			picks.add(result);
		}
		return result;
	}

	/**
	 * The surface is gone (the activity pauses): the camera stops and no frames are drawn until
	 * the next surface.
	 */
	public void pause() {
		paused = true;
		mainHandler.removeCallbacks(frameTask);
		framePosted = false;
		synchronized (this) {
			if (!surfaceCreated) {
				return;
			}
			surfaceCreated = false;
		}
		if (cameraManager != null) {
			cameraManager.stop();
		}
	}

	/**
	 * Its fragment shows again: with no GL thread drawing, the renderer's own frames start again,
	 * as a new surface would start them.
	 */
	public void resume() {
		if (paused && !glThread) {
			paused = false;
			postFrame(0);
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			glThread = true;
		}
		Log.d(TAG, "onSurfaceCreated");
		synchronized (this) {
			if (surfaceCreated) {
				return;
			}
			surfaceCreated = true;
			paused = false;
		}
		GLES20.glClearColor(0f, 0f, 0f, 0f);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		if (cameraManager != null) {
			cameraManager.start();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.d(TAG, "onSurfaceChanged: " + width + "x" + height);
		GLES20.glViewport(0, 0, width, height);
		setViewport(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			glThread = true;
		}
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		deliverPicks();
		updateTracking();
		updateScale();
		sceneGraph.update();
		drawViews(rootNode);

		RenderCallback callback;
		while ((callback = renderCallbacks.poll()) != null) {
			callback.onBitmapReady(readFrame());
		}
	}

	private void deliverPicks() {
		List<PickResult> made;
		synchronized (picks) {
			if (picks.isEmpty()) {
				return;
			}
			made = new ArrayList<PickResult>(picks);
			picks.clear();
		}
		for (PickResult result : made) {
			for (ViewportListener listener : viewportListeners) {
				if (listener.isExperienceActive()) {
					listener.onPickResult(result);
				}
			}
		}
	}

	private void updateTracking() {
		if (tracker == null) {
			return;
		}
		long now = cameraManager != null ? cameraManager.getTimestamp() : SystemClock.uptimeMillis();
		String[] keys = tracker.getDetectedKeys(tracker.getCameraDelayTimestamp(now));
		if (keys == null) {
			keys = new String[0];
		}
		for (SceneRenderListener listener : sceneListeners) {
			listener.onTrackingUpdate(tracker, keys);
		}
	}

	/**
	 * Scales the scene across the view about its middle: x and y only, since a scale of all
	 * three about the camera would be drawn the same size.
	 */
	private synchronized void updateScale() {
		float s = scale.get();
		if (s == appliedScale) {
			return;
		}
		appliedScale = s;
		float[] m = new float[16];
		Matrix.setIdentityM(m, 0);
		Matrix.scaleM(m, 0, s, s, 1f);
		scaleDriver.setTransform(m);
	}

	/** Draws the visible web views and other views of the scene into their textures. */
	private void drawViews(Node node) {
		if (!node.isEnabled()) {
			return;
		}
		Renderable renderable = node.getRenderable();
		if (renderable instanceof ViewRenderable) {
			((ViewRenderable) renderable).render();
		}
		for (Node child : sceneGraph.getChildren(node)) {
			drawViews(child);
		}
	}

	/** The frame as drawn, top row first. */
	private Bitmap readFrame() {
		int w = Math.max(1, width);
		int h = Math.max(1, height);
		ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
		GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
		pixels.rewind();
		Bitmap bottomUp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bottomUp.copyPixelsFromBuffer(pixels);
		android.graphics.Matrix flip = new android.graphics.Matrix();
		flip.preScale(1f, -1f);
		Bitmap frame = Bitmap.createBitmap(bottomUp, 0, 0, w, h, flip, false);
		if (frame != bottomUp) {
			bottomUp.recycle();
		}
		return frame;
	}

	private synchronized void setViewport(int width, int height) {
		this.width = width;
		this.height = height;
		updateProjection();
	}

	private void updateProjection() {
		float w = Math.max(1, width);
		float h = Math.max(1, height);
		float aspect = w / h;
		float fovy = FIELD_OF_VIEW;
		if (w > h) {
			// the field of view is the longer (horizontal) side's
			fovy = (float) Math.toDegrees(2 * Math.atan(Math.tan(Math.toRadians(FIELD_OF_VIEW / 2)) / aspect));
		}
		Matrix.perspectiveM(projection, 0, fovy, aspect, near, far);
		// screen pixels, y down from the top left corner
		Matrix.orthoM(overlayProjection, 0, 0, w, h, 0, -1, 1);
	}

	private void postFrame(long delay) {
		if (framePosted || glThread || paused) {
			return;
		}
		framePosted = true;
		mainHandler.postDelayed(frameTask, delay);
	}
}
