package com.pelvalia.player.fragments;

import com.pelvalia.api.LayerListRequest;

/**
 * Posted by PreviewFrameCallback through runOnUiThread; path points to the grayscale scan image.
 */
class VisualSearchTask implements Runnable {
    final PreviewFrameCallback callback;
    final String path;
    VisualSearchTask (PreviewFrameCallback callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    /**
     * Storing the task lets PreviewFrameCallback check whether a search is still running.
     */
    @Override
    public void run() {
        // AsyncTasks must be instantiated and run from
        // the UI thread.
        LayerListRequest request = new LayerListRequest(path, null);

        // Keep a reference to the running task.
        callback.fragment.searchTask = request.execute(callback.fragment);
    }
}
