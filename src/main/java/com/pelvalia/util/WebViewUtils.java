/*
 * Pauses a WebView by looking up its public onPause method reflectively; any failure is printed
 * and swallowed.
 */
package com.pelvalia.util;

import android.webkit.WebView;

import java.lang.reflect.Method;

public class WebViewUtils {
    /**
     * Invoke the WebView.onPause method reflectively.
     */
    public static void pauseWebView(WebView webView) {
        try {
            Method onPause = WebView.class.getMethod("onPause");
            onPause.invoke(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
