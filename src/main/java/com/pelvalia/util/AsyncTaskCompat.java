package com.pelvalia.util;

import android.os.Build;

/**
 * Runs an {@link android.os.AsyncTask} through a version-specific helper on API 11 and newer.
 */
public class AsyncTaskCompat {

    /**
     * On API 11 and newer the force flag goes to HoneycombAsyncTaskHelper. Older releases ignore
     * it and call execute directly.
     */
    private static void executeInternal(android.os.AsyncTask task, boolean force, Object... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            HoneycombAsyncTaskHelper.execute(task, force, params);
        } else {
            task.execute(params);
        }
    }

    /**
     * Executes the task with the given parameters.
     *
     * @param params a variable list of the required parameters.
     * @see android.os.AsyncTask#execute(Object[])
     */
    public static void execute(android.os.AsyncTask task, Object... params) {
        // Always passes force as true.
        executeInternal(task, true, params);
    }
}
