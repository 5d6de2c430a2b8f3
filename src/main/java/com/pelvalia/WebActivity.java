package com.pelvalia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows a web page inside the player: a layer's log-in or info page, the about page, or a link
 * action's page. Extras: "UrlToOpen" (the page), "Title", "Referer" (sent as that header),
 * "Post" with "PostData" (a Bundle of form values the page is posted with) and "SendTitleUpdate"
 * (the title follows the page's own). A link to a uri that is no web page ends the activity
 * with result code 11 and the uri in "ActionAsJson", so the caller runs it as an action. Leaving
 * a loaded page with back returns RESULT_OK with the page's address as data.
 */
public class WebActivity extends Activity {

    /** The result code that hands a uri back to be run as an action. */
    public static final int RESULT_ACTION = 11;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
        });
        if (intent.getBooleanExtra("SendTitleUpdate", false)) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (!TextUtils.isEmpty(title)) {
                        setTitle(title);
                    }
                }
            });
        }
        setContentView(webView);

        String title = intent.getStringExtra("Title");
        if (title != null) {
            setTitle(title);
        }

        String url = intent.getStringExtra("UrlToOpen");
        if (url == null) {
            finish();
            return;
        }
        if (intent.getBooleanExtra("Post", false)) {
            webView.postUrl(url, encodeForm(intent.getBundleExtra("PostData")));
        } else {
            Map<String, String> headers = new HashMap<String, String>();
            String referer = intent.getStringExtra("Referer");
            if (referer != null) {
                headers.put("Referer", referer);
            }
            webView.loadUrl(url, headers);
        }
    }

    /**
     * Web pages load in place; any other uri is handed back to be run as an action.
     */
    boolean handleUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        Intent result = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        result.putExtra("ActionAsJson", url);
        setResult(RESULT_ACTION, result);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.getUrl() != null) {
            setResult(RESULT_OK, new Intent().setData(Uri.parse(webView.getUrl())));
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /** The bundle's string values as an application/x-www-form-urlencoded body. */
    static byte[] encodeForm(Bundle data) {
        StringBuilder body = new StringBuilder();
        if (data != null) {
            try {
                for (String key : data.keySet()) {
                    String value = data.getString(key);
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(key, "UTF-8")).append('=')
                            .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return body.toString().getBytes();
    }
}
