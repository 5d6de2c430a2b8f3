/*
 * Base for API calls. A subclass supplies loadResponse; fetch runs it synchronously and passes the
 * response to every registered Observer, while execute runs fetch on an ApiRequestTask and keeps
 * the callback for delivery. Observers live in one static set shared by all requests. They also
 * contribute query parameters, which buildUriWithParams adds after the caller's own parameters and
 * before the fixed device, version and locale values.
 */
package com.pelvalia.api;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.pelvalia.localytics.Analytics;
import com.pelvalia.util.location.ReverseGeocoder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class ApiRequest
{

    public ApiRequest()
    {
    }

    protected static void notifyObservers(ApiResponse response)
    {
        // Observers are called while the set's lock is held, on whichever thread calls fetch. When
        // execute is used, that is the task's background thread.
        synchronized (observers)
        {
            for (Iterator iterator = observers.iterator(); iterator.hasNext();)
                ((Observer)iterator.next()).onResponse(response);
        }
    }

    protected static Map getGlobalParams()
    {
        HashMap params = new HashMap();
        synchronized (observers)
        {
            for (Iterator iterator = observers.iterator(); iterator.hasNext();)
                params.putAll(((Observer)iterator.next()).getParams());
            return params;
        }
    }

    protected Uri buildUri(String protocol, String host, String path)
    {
        return buildUriWithParams(protocol, host, path, null);
    }

    protected Uri buildUriWithParams(String protocol, String host, String path, Map params)
    {
        // encodedAuthority takes the host as already encoded, so a base URL with a port, such as
        // host:8080, passes through unchanged.
        Uri.Builder builder = (new Uri.Builder()).scheme(protocol).encodedAuthority(host).path(path);
        if (params != null)
        {
            for (Iterator iterator = params.keySet().iterator(); iterator.hasNext();)
            {
                String key = (String)iterator.next();
                builder.appendQueryParameter(key, (String)params.get(key));
            }
        }
        Map globalParams = getGlobalParams();
        for (Iterator iterator = globalParams.keySet().iterator(); iterator.hasNext();)
        {
            String key = (String)iterator.next();
            builder.appendQueryParameter(key, (String)globalParams.get(key));
        }
        builder.appendQueryParameter("phoneId", Analytics.getPhoneId());
        builder.appendQueryParameter("version", "8.4");
        String countryCode = ReverseGeocoder.getCountryCode(true);
        String localCountryCode = ReverseGeocoder.getNetworkCountryCode();
        String lang = ReverseGeocoder.getLanguageTag();
        // Country codes are added only when non-empty. The language tag is added whenever it is
        // non-null, even if it is empty.
        if (!TextUtils.isEmpty(countryCode))
            builder.appendQueryParameter("countryCode", countryCode);
        if (!TextUtils.isEmpty(localCountryCode))
            builder.appendQueryParameter("localCountryCode", localCountryCode);
        if (lang != null)
            builder.appendQueryParameter("lang", lang);
        return builder.build();
    }

    public ApiRequestTask execute(ResponseCallback callback)
    {
        this.callback = callback;
        ApiRequestTask task = new ApiRequestTask(this);
        // From Honeycomb on, plain execute runs tasks one at a time, so the thread pool executor
        // lets several requests run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        else
            task.execute(new Void[0]);
        return task;
    }

    public ApiResponse fetch()
    {
        ApiResponse response = loadResponse();
        notifyObservers(response);
        return response;
    }

    protected abstract ApiResponse loadResponse();

    private static final String TAG = ApiRequest.class.getSimpleName();
    private static final Set observers = new HashSet();
    protected ResponseCallback callback;

}
