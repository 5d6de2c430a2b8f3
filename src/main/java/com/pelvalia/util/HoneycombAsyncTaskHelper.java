package com.pelvalia.util;

import android.os.AsyncTask;

/**
 * Runs an AsyncTask on API 11 and newer, where execute runs tasks one at a time.
 */
class HoneycombAsyncTaskHelper {

    /**
     * With force the task runs at once on the shared thread pool, beside any task already running;
     * without it the task waits its turn on the serial executor.
     */
    static void execute(AsyncTask task, boolean force, Object... params) {
        if (force) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }
}
