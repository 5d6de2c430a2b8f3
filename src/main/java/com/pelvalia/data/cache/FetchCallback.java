package com.pelvalia.data.cache;

import java.io.InputStream;

/**
 * Gets one outcome per fetch. A stream passed to onSuccess is closed once that call returns.
 */
interface FetchCallback {

  /**
   * Callback for a failed request
   * 
   * @param path the requested url
   */
  public void onFailure(final String path);

  /**
   * Callback for successful request
   * 
   * @param path the requested url
   * @param stream the response body, may be null if the resource was not modified
   * @param info the response details
   */
  public void onSuccess(final String path, final InputStream stream, final ResponseInfo info);

}
