package com.pelvalia.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The entries of an LruCache in access order. Past the cache's maxSize the least recently used
 * entry is dropped and handed to the cache's soft-reference tracker.
 */
class LruEntryMap extends LinkedHashMap {

    final LruCache cache;

    LruEntryMap(LruCache cache) {
        super(16, 0.75f, true);
        this.cache = cache;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        if (size() > cache.maxSize) {
            cache.tracker.put(eldest.getKey(), eldest.getValue());
            return true;
        }
        return false;
    }
}
