package com.pelvalia.util;

import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import com.pelvalia.localytics.Analytics;
import com.pelvalia.player.PlayerConfig;

public class HttpUtils {

    private static final String TAG = HttpUtils.class.getSimpleName();

	private static String referer;

	/**
	 * Reads the whole response body into a String
	 */
	public static String readResponseBody(HttpURLConnection urlConnection) throws IOException {
		// The body is decoded with the platform default charset.
		InputStream is = urlConnection.getInputStream();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = is.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		byte[] responseArray = baos.toByteArray();
		baos.close();
		return new String(responseArray);
	}

	/**
	 * Builds a query string from the contents of a Map
	 */
	public static String buildQueryString(Map paramsMap) {
		// Keys and values must be non-null Strings. An empty map gives "".
		try {
			StringBuilder requestUrl = new StringBuilder();
			boolean firstParam = true;
			for (Object key : paramsMap.keySet()) {
				if (firstParam)
					firstParam = false;
				else
					requestUrl.append("&");

				requestUrl.append(URLEncoder.encode((String) key, "UTF-8"));
				requestUrl.append("=");
				requestUrl.append(URLEncoder.encode((String) paramsMap.get(key), "UTF-8"));
			}
			return requestUrl.toString();
		} catch (UnsupportedEncodingException e) {
		    Log.e(TAG, "Cannot encode query string", e);
			return null;
		}
	}

    /**
     * Creates a generic HTTP request and optionally signs it with OAuth.
     * Caller must take care of connecting to, reading from and closing the connection.
     * 
     * @param method GET or POST
     * @param url the URL to request
     * @param signWithOAuth whether the URL is signed with OAuth first
     * @return A HttpURLconnection, or null when something went wrong.
     */
    public static HttpURLConnection openConnection(String method, Uri url, boolean signWithOAuth) {
        // Signing happens first so the connection uses the signed URI. The connection is returned
        // unconnected.
        if (signWithOAuth) {
            OAuthSigner auth = new OAuthSigner(PlayerConfig.getInstance().getOAuthKey(),
                    PlayerConfig.getInstance().getOAuthSecret());
            url = auth.signUri(method, url);
        }

        HttpURLConnection httpUrlConnection;
        try {
            URL connectionUrl = new URL(url.toString());
            httpUrlConnection = (HttpURLConnection) connectionUrl.openConnection();
            httpUrlConnection.setRequestMethod(method);

            Map<String, String> headers = PlayerConfig.getInstance().getHeaders();
            for (String key : headers.keySet()) {
                httpUrlConnection.setRequestProperty(key, headers.get(key));
            }
            // Set after the configured headers, so these replace any header of the same name.
            httpUrlConnection.setRequestProperty("user-agent", PlayerConfig.getInstance().getUserAgent());
            httpUrlConnection.setRequestProperty("X-Layar-Session-Id", Analytics.getSessionId());

            // The referer is static, so it applies to every connection opened until it is changed.
            if (referer != null) {
                httpUrlConnection.setRequestProperty("Referer", referer);
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to create HttpUrlConnection", e);
            return null;
        }
        return httpUrlConnection;
    }

    public static void setReferer(String referer) {
        // An empty string is treated like null, so no Referer header is sent.
        if (referer == null || referer.equals("")) {
            HttpUtils.referer = null;
        } else {
            HttpUtils.referer = referer;
        }
        
    }
}
