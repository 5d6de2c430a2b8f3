package com.pelvalia.player.rendering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;

import com.pelvalia.core.content.ContentType;
import com.pelvalia.core.model.Texture;
import com.pelvalia.core.rendering.PickResult;
import com.pelvalia.core.rendering.Renderable;
import com.pelvalia.core.rendering.opengl.shaders.GenericShaderManager;
import com.pelvalia.core.scenegraph.modifiers.MaterialModifier;
import com.pelvalia.data.POI;
import com.pelvalia.data.cache.CacheCallback;
import com.pelvalia.data.cache.CacheKeys;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.player.R;
import com.pelvalia.player.rendering.renderable.ThrobberRenderable;
import com.pelvalia.player.rendering.renderable.WebViewRenderable;
import com.pelvalia.player.scenegraph.JNINode;
import com.pelvalia.player.scenegraph.PoiNode;
import com.pelvalia.player.scenegraph.TrackedImageNode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Makes the renderables the scene's nodes show: it loads their content through the cache, keeps
 * the loaded renderables and textures (weakly, by url) so nodes showing the same content share
 * them, and hands them to the listeners waiting for them.
 */
public class RenderableManager {

	static final String TAG = RenderableManager.class.getSimpleName();

	private final Context context;
	private final CacheKeys cache;
	final GenericShaderManager shaderManager;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** Loaded renderables by content url. */
	final Map<String, WeakReference<Renderable>> renderables = new HashMap<String, WeakReference<Renderable>>();
	/** Listeners waiting for a content url, by url. */
	final Map<String, Set<PendingRequest>> pendingRequests = new HashMap<String, Set<PendingRequest>>();
	/** Materials waiting for a texture url, by url. */
	final Map<String, Set<TextureRequest>> pendingTextures = new HashMap<String, Set<TextureRequest>>();
	/** Loaded textures by url and size. */
	final Map<TextureKey, WeakReference<Texture>> textureCache = new HashMap<TextureKey, WeakReference<Texture>>();

	private Layer20 layer;
	private Renderable loadingRenderable;

	public RenderableManager(Context context, CacheKeys cache, GenericShaderManager shaderManager) {
		this.context = context;
		this.cache = cache;
		this.shaderManager = shaderManager;
	}

	public void setLayer(Layer20 layer) {
		this.layer = layer;
	}

	/**
	 * The spinner shown while a node's content loads; one for all nodes.
	 */
	public Renderable getLoadingRenderable() {
		if (loadingRenderable == null) {
			loadingRenderable = new ThrobberRenderable(context, shaderManager);
		}
		return loadingRenderable;
	}

	/**
	 * What a tracked image without nodes of its own shows when a layer starts: the spinner.
	 */
	public Renderable getDefaultRenderable() {
		return getLoadingRenderable();
	}

	/**
	 * What a tracked image without nodes of its own shows after the POIs came: the spinner while
	 * content is still loading, else nothing.
	 */
	public Renderable getFallbackRenderable() {
		return hasPendingLoads() ? getLoadingRenderable() : null;
	}

	/**
	 * Whether the renderable is loaded content, not the loading spinner.
	 */
	public boolean isLoaded(Renderable renderable) {
		return renderable != null && !(renderable instanceof ThrobberRenderable);
	}

	/**
	 * Loads the renderable of the node's POI: its object (an image, icon or model through the
	 * cache, a web page at once) or else its icon. The node gets it through loadFinished(0, ...).
	 */
	public void requestRenderables(PoiNode node) {
		POI poi = node.getPoi();
		cancelRequests(node);

		if (poi.model != null && poi.model.url != null) {
			ContentType type = ContentType.fromName(poi.model.contentType);
			float size = poi.model.size > 0 ? poi.model.size : 1f;
			if (type == ContentType.HTML) {
				node.loadFinished(0, new WebViewRenderable(context, handler, poi, shaderManager, getLoadingRenderable()));
				return;
			}
			if (type == ContentType.VIDEO) {
				// A video shows its preview image in the scene.
				if (poi.model.previewImage != null) {
					request(poi.model.previewImage, ContentType.IMAGE, size, size, 0, node);
				}
				return;
			}
			if (type != null) {
				request(poi.model.url, type, size, size, 0, node);
				return;
			}
		}
		String icon = poi.iconUrl != null ? poi.iconUrl : poi.imageUrl;
		if (icon != null) {
			request(icon, ContentType.ICON, 1f, 1f, 0, node);
		}
	}

	/**
	 * The node shows the image at ref, at the given size, once loaded.
	 */
	public void setImageRenderable(final JNINode node, String ref, float width, float height) {
		request(ref, ContentType.IMAGE, width, height, 0, new RenderableLoadListener() {
			@Override
			public void loadFinished(int id, Renderable renderable) {
				node.setRenderable(renderable);
			}
		});
	}

	/**
	 * The node shows a plain white square of the given size.
	 */
	public void setPlaceholderRenderable(JNINode node, float width, float height) {
		Bitmap white = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		white.eraseColor(Color.WHITE);
		node.setRenderable(createImageRenderable(new ImageTexture(white), shaderManager, width, height));
	}

	/**
	 * A tracked QR code's node shows the focus marker over the code.
	 */
	public void attachRenderable(TrackedImageNode node) {
		Bitmap marker = BitmapFactory.decodeResource(context.getResources(), R.drawable.layar_spot_focus);
		node.setRenderable(createImageRenderable(new ImageTexture(marker), shaderManager, 1f, 1f));
	}

	/**
	 * Loads the texture at url for the material, at about the given size.
	 */
	public void loadTexture(String url, ContentType type, MaterialModifier modifier, int width, int height, int mode) {
		if (url == null) {
			return;
		}
		Texture texture = findTexture(this, new TextureKey(this, url, width, height));
		if (texture != null) {
			modifier.onLoaded(texture);
			return;
		}
		boolean first;
		synchronized (pendingTextures) {
			Set<TextureRequest> requests = pendingTextures.get(url);
			first = requests == null;
			if (first) {
				requests = new HashSet<TextureRequest>();
				pendingTextures.put(url, requests);
			}
			requests.add(new TextureRequest(width, height, modifier));
		}
		if (first) {
			cache.load(url, new TextureCacheLoader(this, type));
		}
	}

	/**
	 * Drops what the renderables built in the rendering context, which is gone after a pause.
	 */
	public void reset() {
		for (Renderable renderable : liveRenderables()) {
			renderable.reset();
		}
		if (loadingRenderable != null) {
			loadingRenderable.reset();
		}
	}

	/**
	 * Forgets every request, renderable and texture (the layer changed). Loads under way run to
	 * their end, serving no one; a url asked for again meanwhile waits for that load.
	 */
	public void clear() {
		synchronized (pendingRequests) {
			for (Set<PendingRequest> requests : pendingRequests.values()) {
				requests.clear();
			}
		}
		synchronized (pendingTextures) {
			for (Set<TextureRequest> requests : pendingTextures.values()) {
				requests.clear();
			}
			textureCache.clear();
		}
		for (Renderable renderable : liveRenderables()) {
			renderable.destroy();
		}
		synchronized (pendingRequests) {
			renderables.clear();
		}
	}

	/**
	 * Whether some url's content is still loading.
	 */
	private boolean hasPendingLoads() {
		synchronized (pendingRequests) {
			for (Set<PendingRequest> requests : pendingRequests.values()) {
				if (!requests.isEmpty()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The loaded renderable of a content url, or null.
	 */
	private Renderable getRenderable(String url) {
		synchronized (pendingRequests) {
			WeakReference<Renderable> ref = renderables.get(url);
			return ref != null ? ref.get() : null;
		}
	}

	private List<Renderable> liveRenderables() {
		List<Renderable> live = new ArrayList<Renderable>();
		synchronized (pendingRequests) {
			for (WeakReference<Renderable> ref : renderables.values()) {
				Renderable renderable = ref.get();
				if (renderable != null) {
					live.add(renderable);
				}
			}
		}
		return live;
	}

	/** Takes the listener off every url it waits for. */
	private void cancelRequests(RenderableLoadListener listener) {
		synchronized (pendingRequests) {
			for (Iterator<Map.Entry<String, Set<PendingRequest>>> it = pendingRequests.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, Set<PendingRequest>> entry = it.next();
				for (Iterator<PendingRequest> reqIt = entry.getValue().iterator(); reqIt.hasNext();) {
					if (reqIt.next().callback == listener) {
						reqIt.remove();
					}
				}
			}
		}
	}

	private void request(String url, ContentType type, float width, float height, int id, RenderableLoadListener listener) {
		Renderable loaded = getRenderable(url);
		if (loaded != null) {
			listener.loadFinished(id, loaded);
			return;
		}
		CacheCallback loader = null;
		synchronized (pendingRequests) {
			Set<PendingRequest> requests = pendingRequests.get(url);
			if (requests == null) {
				requests = new HashSet<PendingRequest>();
				pendingRequests.put(url, requests);
				loader = new RenderableCacheLoader(this, type, width, height);
			}
			requests.add(new PendingRequest(id, listener));
		}
		if (loader != null) {
			Log.d(TAG, "loading " + type + " " + url);
			cache.load(url, loader);
		}
	}

	/** The load of url failed: nobody waits for it any more. */
	void loadFailed(String url) {
		synchronized (pendingRequests) {
			pendingRequests.remove(url);
		}
	}

	/** The load of a texture url failed: no material waits for it any more. */
	void textureLoadFailed(String url) {
		synchronized (pendingTextures) {
			pendingTextures.remove(url);
		}
	}

	static Texture findTexture(RenderableManager manager, TextureKey key) {
		synchronized (manager.pendingTextures) {
			WeakReference<Texture> ref = manager.textureCache.get(key);
			return ref != null ? ref.get() : null;
		}
	}

	/**
	 * An image drawn on a width by height rectangle in the node's plane.
	 */
	public static Renderable createImageRenderable(Texture texture, GenericShaderManager shaderManager, float width, float height) {
		texture.load();
		return new EngineRenderable();
	}

	/**
	 * An image drawn at its own size in pixels when pixelSized, else one unit high at its aspect
	 * ratio.
	 */
	public static Renderable createImageRenderable(ImageTexture texture, GenericShaderManager shaderManager, boolean pixelSized) {
		texture.load();
		return new EngineRenderable();
	}

	/**
	 * The model in the file at path, in a unit cube.
	 */
	public static Renderable createModelRenderable(String path, GenericShaderManager shaderManager) {
		return new EngineRenderable();
	}

	/**
	 * Loaded content (an image or a 3D model): drawing it is the engine's, and it takes no
	 * touches.
	 */
	private static class EngineRenderable implements Renderable {

		@Override
		public void destroy() {
		}

		@Override
		public boolean handleTouch(MotionEvent event, PickResult result) {
			return false;
		}

		@Override
		public boolean isTouchSupported() {
			return false;
		}

		@Override
		public void reset() {
		}
	}
}
