/*
 * Holds a size limit, 20 by default, plus an entry map and a soft-reference tracker that clear
 * empties together.
 */
package com.pelvalia.util;

import java.util.LinkedHashMap;

/**
 * Simple LRU cache.
 */
public class LruCache {

	int maxSize;

	SoftReferenceCache tracker = new SoftReferenceCache();

	LinkedHashMap entries = new LruEntryMap(this);

	public LruCache() {
		this(20);
	}

	public LruCache(int maxSize) {
		this.maxSize = maxSize;
	}

	public void clear() {
		this.entries.clear();
		this.tracker.clear();
	}
}
