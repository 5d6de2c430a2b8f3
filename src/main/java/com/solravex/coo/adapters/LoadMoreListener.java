package com.solravex.coo.adapters;

/**
 * Told by a paged list adapter when its last loaded row is shown and more items remain.
 */
public interface LoadMoreListener {
    public void loadMoreElements();
}
