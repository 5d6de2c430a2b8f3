/*
 * Identifies a cached texture by its manager, url and requested size, so one url loaded at two
 * sizes gets two cache entries.
 */
package com.pelvalia.player.rendering;

/**
 * Names a cached texture: its url and the size it was loaded at.
 */
class TextureKey {

	final RenderableManager manager;
	final String key;
	final int width;
	final int height;

	TextureKey(RenderableManager manager, String key, int width, int height) {
		this.manager = manager;
		this.key = key;
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TextureKey)) {
			return false;
		}
		TextureKey other = (TextureKey) o;
		return manager == other.manager && key.equals(other.key) && width == other.width && height == other.height;
	}

	@Override
	public int hashCode() {
		// The manager is left out of the hash, which still keeps equal keys hashing alike.
		return (key.hashCode() * 31 + width) * 31 + height;
	}
}
