/*
 * Declares the callback that receives a request's response on the main thread after an
 * asynchronous execute.
 */
package com.pelvalia.api;

public interface ResponseCallback
{

    public abstract void onResponse(ApiResponse response);
}
