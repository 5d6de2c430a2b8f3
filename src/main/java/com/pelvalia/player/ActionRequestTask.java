/*
 * Sends an action's HTTP request in the background behind a progress dialog, then acts on the
 * outcome on the main thread. onPreExecute shows the dialog, and doInBackground sends the request
 * and records any 302 Location target. onPostExecute routes that target through the owning
 * FragmentActionExecutor, closes the dialog and toasts a non-empty response body. The redirectUrl
 * and progressDialog fields carry state between these phases, so an instance serves one execution.
 */
package com.pelvalia.player;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelvalia.data.Action;
import com.pelvalia.data.RequestMethod;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.util.AppContext;
import com.pelvalia.util.CookieHelper;
import com.pelvalia.util.RequestParams;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

class ActionRequestTask extends AsyncTask<Void, Void, String> {

    final FragmentActionExecutor owner;
    private final Action action;
    private final Layer20 layer;
    private final Activity activity;
    /**
     * Written on the background thread only for a 302 response, and read in handleResult to choose
     * where to navigate.
     */
    private String redirectUrl = null;
    private Dialog progressDialog ;

    public ActionRequestTask(FragmentActionExecutor owner, Layer20 layer, Action action,
                             Activity activity) {
        this.owner = owner;
        this.layer = layer;
        this.action = action;
        this.activity = activity;
    }

    private Dialog showProgressDialog() {
        dismissProgressDialog();
        String message;
        // A null or empty action message falls back to the generic processing string.
        if (!TextUtils.isEmpty(action.getProgressMessage())) {
            message = action.getProgressMessage();
        } else {
            message = activity.getString(R.string.progress_processing);
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.show();

        return dialog;
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }




    protected String performRequest(Void... arg0) {
        try {
            AppContext ac = AppContext.getInstance();
            // Without a network no request is made, and null means no toast and no redirect.
            if (!ac.isNetworkConnected()) {
                return null;
            }

            Uri url = Uri.parse(action.getUri());
            Map<String, String> params = RequestParams.getInstance().resolveJsonParams(action.getParams());
            // GET appends the resolved params to the URI's query, so a path /p with params {a=1}
            // becomes /p?a=1; POST sends them in the body below instead.
            if (action.getMethod() == RequestMethod.GET) {
                Uri.Builder builder = url.buildUpon();
                for(String name : params.keySet()) {
                    builder.appendQueryParameter(name, params.get(name));
                }
                url = builder.build();
            }
            HttpURLConnection connection = com.pelvalia.util.HttpUtils.openConnection(action.getMethod().name(), url, true);
            if (connection == null) {
                return null;
            }
            // Not followed, so that a redirect reaches the 302 branch below.
            connection.setInstanceFollowRedirects(false);

            // Stored cookies for the layer's cookie URL go out both in a custom header and in
            // Cookie; a null or empty cookie string sends neither.
            if (layer.getCookieUrl() != null) {
                String devCookies = CookieHelper.getInstance().getCookies(layer.getCookieUrl());
                if (devCookies != null && devCookies.length() > 0) {
                    connection.setRequestProperty("X-Layar-Dev-Cookies", devCookies);
                    connection.setRequestProperty("Cookie", devCookies);
                }
            }

            if (action.getMethod() == RequestMethod.POST) {
                // setDoOutput must come before getOutputStream; the body is the params as a query
                // string in the platform default charset.
                connection.setDoOutput(true);
                String queryString = com.pelvalia.util.HttpUtils.buildQueryString(params);
                OutputStream stream = connection.getOutputStream();
                stream.write(queryString.getBytes());
                stream.close();
            }

            int responseCode = connection.getResponseCode();
            // Only 200 and 302 produce a result; other statuses, an IOException, or an
            // IllegalStateException while reading the body all return null.
            if (responseCode == 200) {
                try {
                    return com.pelvalia.util.HttpUtils.readResponseBody(connection);
                } catch (IllegalStateException e) {
                    return null;
                }
            }
            if (responseCode == 302) {
                try {
                    // The Location header is stored before the body is read, so the redirect still
                    // happens if reading then fails.
                    redirectUrl = connection.getHeaderField("location");
                    return com.pelvalia.util.HttpUtils.readResponseBody(connection).trim();
                } catch (IllegalStateException e2) {
                    return null;
                }
            }
            return null;
        } catch (IOException e3) {
            return null;
        }
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        if (redirectUrl != null) {
            if (redirectUrl.startsWith("layar://") || redirectUrl.startsWith("layarshare")) {
                owner.handleLayarUriForRequest(Uri.parse(redirectUrl));
            } else {
                owner.openWebLink(layer, redirectUrl, action);
            }
        }
        // The dialog closes after navigation starts, and a null or empty body shows no toast.
        dismissProgressDialog();
        if (!TextUtils.isEmpty(result)) {
            Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return performRequest(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = showProgressDialog();
    }
}
