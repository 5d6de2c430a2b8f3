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

/**
 * Base for API calls. fetch loads a response synchronously and notifies every registered observer,
 * whose params are added to each request URL.
 */
public abstract class ApiRequest
{

    public ApiRequest()
    {
    }

    protected static void notifyObservers(ApiResponse apiresponse)
    {
        // observers is one static set shared by all requests. Callbacks run while its lock is
        // held, so an observer that blocks stalls every request.
        synchronized (observers)
        {
            for (Iterator iterator = observers.iterator(); iterator.hasNext();)
                ((Observer)iterator.next()).onResponse(apiresponse);
        }
    }

    protected static Map getGlobalParams()
    {
        HashMap hashmap = new HashMap();
        synchronized (observers)
        {
            // Merged in HashSet order. When two observers give the same key, which value wins is
            // undefined.
            for (Iterator iterator = observers.iterator(); iterator.hasNext();)
                hashmap.putAll(((Observer)iterator.next()).getParams());
            return hashmap;
        }
    }

    protected Uri buildUri(String s, String s1, String s2)
    {
        return buildUriWithParams(s, s1, s2, null);
    }

    protected Uri buildUriWithParams(String s, String s1, String s2, Map map)
    {
        Uri.Builder builder = (new Uri.Builder()).scheme(s).encodedAuthority(s1).path(s2);
        if (map != null)
        {
            // Order: caller params, observer params, then fixed ones. appendQueryParameter never
            // replaces, so a repeated key appears twice in the query.
            for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();)
            {
                String key = (String)iterator.next();
                builder.appendQueryParameter(key, (String)map.get(key));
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
        // Country codes are added only when non-empty; lang whenever it is non-null, even if
        // empty.
        if (!TextUtils.isEmpty(countryCode))
            builder.appendQueryParameter("countryCode", countryCode);
        if (!TextUtils.isEmpty(localCountryCode))
            builder.appendQueryParameter("localCountryCode", localCountryCode);
        if (lang != null)
            builder.appendQueryParameter("lang", lang);
        return builder.build();
    }

    public ApiRequestTask execute(ResponseCallback responsecallback)
    {
        // The callback lives on the request, so executing the same request again replaces the
        // earlier callback.
        callback = responsecallback;
        ApiRequestTask task = new ApiRequestTask(this);
        // From API 11 the default AsyncTask executor is serial, so the thread pool is named to let
        // requests run in parallel.
        if (Build.VERSION.SDK_INT >= 11)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        else
            task.execute(new Void[0]);
        return task;
    }

    public ApiResponse fetch()
    {
        ApiResponse apiresponse = loadResponse();
        notifyObservers(apiresponse);
        return apiresponse;
    }

    protected abstract ApiResponse loadResponse();

    private static final String TAG = ApiRequest.class.getSimpleName();
    private static final Set observers = new HashSet();
    protected ResponseCallback callback;

}
