package com.pelvalia.api;

import android.os.AsyncTask;

/**
 * fetch runs on the worker thread, so observers are notified there; only the callback runs on the
 * UI thread.
 */
public class ApiRequestTask extends AsyncTask
{

    public ApiRequestTask(ApiRequest apirequest)
    {
        super();
        owner = apirequest;
    }

    protected ApiResponse fetchResponse(Void avoid[])
    {
        return owner.fetch();
    }

    protected void deliverResult(ApiResponse apiresponse)
    {
        // No delivery after cancellation or without a callback.
        if (!isCancelled() && owner.callback != null)
            owner.callback.onResponse(apiresponse);
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        return fetchResponse((Void[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        deliverResult((ApiResponse)obj);
    }

    final ApiRequest owner;
}
