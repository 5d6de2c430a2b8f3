package com.pelvalia.api;

import java.util.Map;

/**
 * Global hook for every ApiRequest: getParams adds query parameters to each URL, and onResponse
 * sees each fetched response.
 */
public interface Observer
{

    public abstract Map getParams();

    public abstract void onResponse(ApiResponse response);
}
