/*
 * Turns a loaded cache entry, received as a string, into a renderable of the configured content
 * type and passes it to every request waiting on that key. Under the manager's pendingRequests
 * lock it caches a weak reference in manager.renderables, calls each pending request back, then
 * drops the key's request set; onLoadFailed just reports the key to manager.loadFailed.
 */
package com.pelvalia.player.rendering;

import com.pelvalia.core.content.ContentType;
import com.pelvalia.core.rendering.Renderable;
import com.pelvalia.data.cache.CacheCallback;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * Cache callback that creates a renderable from loaded content and hands it
 * to the pending requests of a {@link RenderableManager}.
 */
class RenderableCacheLoader implements CacheCallback {

	final RenderableManager manager;
    private ContentType type;
    private float width = 0;
    private float height = 0;

    public RenderableCacheLoader(RenderableManager manager, ContentType type, float width, float height) {
        this.manager = manager;
        this.type = type;
        this.width = width;
        this.height = height;
    }

    @Override
	public void onLoaded(String key, Object cacheEntry) {
		// The cast relies on this callback only receiving String entries; any other type throws
		// ClassCastException.
		createRenderable(key, (String)cacheEntry);
	}

    @Override
	public void onLoadFailed(String key) {
		manager.loadFailed(key);
	}
	
	public void createRenderable(String key, String data) {
		Renderable r = null;
		
		switch (type) {
		case IMAGE:
		case GIF:
		case ICON:
			r = RenderableManager.createImageRenderable(new ImageTexture(data),
                    manager.shaderManager, width, height);
			break;
		case MODEL:
			r = RenderableManager.createModelRenderable(data, manager.shaderManager);
			break;
		}
		
		// If no case matched, r stays null, so nothing is cached and requests waiting on this key
		// are not notified here.
		if(r != null) {
			synchronized(manager.pendingRequests) {
				// Only a weak reference is kept, so the renderable can be collected once callers
				// let go of it.
				manager.renderables.put(key, new WeakReference<Renderable>(r));
				
				Set<PendingRequest> requests = manager.pendingRequests.get(key);

				for(PendingRequest request : requests) {					
					request.callback.loadFinished(request.key, r);
				}
				
				manager.pendingRequests.remove(key);
			}
		}
	}
}
