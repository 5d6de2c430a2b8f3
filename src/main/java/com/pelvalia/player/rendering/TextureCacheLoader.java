/*
 * Builds textures from a loaded cache entry for each pending texture request on a key, reusing an
 * existing texture when one matches the request's size. Under the pendingTextures lock it looks
 * each request's size up through findTexture, otherwise loads a new ImageTexture at that size,
 * caches it weakly in textureCache and calls the request back; afterwards all requests for the key
 * are removed.
 */
package com.pelvalia.player.rendering;

import android.util.Log;

import com.pelvalia.core.content.ContentType;
import com.pelvalia.core.model.Texture;
import com.pelvalia.data.cache.CacheCallback;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * Cache callback that loads textures from loaded content and hands them
 * to the pending texture requests of a {@link RenderableManager}.
 */
class TextureCacheLoader implements CacheCallback {

	final RenderableManager manager;
    private ContentType type;

    public TextureCacheLoader(RenderableManager manager, ContentType type) {
        this.manager = manager;
        this.type = type;
    }

    @Override
	public void onLoaded(String key, Object cacheEntry) {
		loadTexture(key, (String)cacheEntry);
	}

    @Override
	public void onLoadFailed(String key) {
		manager.textureLoadFailed(key);
	}
	
	public void loadTexture(String key, String data) {
		Texture st;
		ImageTexture t;
		TextureKey sk;
		
		// Only IMAGE and GIF produce textures; for other types the pending requests are left
		// untouched.
		if(type == ContentType.IMAGE || type == ContentType.GIF) {
			synchronized(manager.pendingTextures) {
				Set<TextureRequest> requests = manager.pendingTextures.get(key);
				
				for(TextureRequest req : requests) {
					sk = new TextureKey(manager, key, req.width, req.height);
					st = RenderableManager.findTexture(manager, sk);
					
					if(st != null) {
						req.callback.onLoaded(st);
					} else {
						t = new ImageTexture(data, req.width, req.height);
						
						if(t.load() == false) {
							Log.d(RenderableManager.TAG, "Failed to load texture: " + key);
							// A texture that fails to load gets no callback, yet its request is
							// still removed with the others.
							continue;
						}
						
						manager.textureCache.put(sk, new WeakReference<Texture>(t));
						req.callback.onLoaded(t);
					}
				}
				
				manager.pendingTextures.remove(key);
			}
		}
	}
}
