/*
 * Runs an ApiRequest's fetch on a background thread and hands the response to the request's
 * callback on the main thread. Nothing is delivered if the task was cancelled or no callback is
 * set.
 */
package com.pelvalia.api;

import android.os.AsyncTask;

public class ApiRequestTask extends AsyncTask
{

    public ApiRequestTask(ApiRequest request)
    {
        super();
        owner = request;
    }

    protected ApiResponse fetchResponse(Void params[])
    {
        return owner.fetch();
    }

    protected void deliverResult(ApiResponse response)
    {
        if (!isCancelled() && owner.callback != null)
            owner.callback.onResponse(response);
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return fetchResponse((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        deliverResult((ApiResponse)result);
    }

    final ApiRequest owner;
}
