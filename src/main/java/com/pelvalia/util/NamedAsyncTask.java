package com.pelvalia.util;

import android.os.AsyncTask;

/**
 * Same as AsyncTask, except that the thread for the task will be renamed to the
 * specified name and run at the configured thread priority.
 */
public abstract class NamedAsyncTask extends AsyncTask {

	/**
	 * doInBackground applies this before runInBackground, so a priority set inside runInBackground
	 * overrides it.
	 */
	private int threadPriority = Thread.NORM_PRIORITY;

	protected abstract String getThreadName();

	protected abstract Object runInBackground(Object... params);

	/**
	 * Declares a final doInBackground instead.
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		// Set thread name
		Thread thread = Thread.currentThread();
		// A null name keeps the pool thread's existing name.
		if ( getThreadName() != null ) {
			thread.setName( getThreadName() );
		}

		// Set thread priority
		thread.setPriority( threadPriority );

		return runInBackground(params);
	}

}
