/*
 * Registers a device's push registration id for a consultant with the notification server. It
 * fills a template from a raw resource with the ids and app id, posts it through the shared client
 * from BaseService, and reports success only on HTTP 201 Created.
 */
package com.solravex.coo.service;

import android.content.Context;
import android.util.Log;

import com.solravex.coo.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RemoteNotificationService extends BaseService {

    private static final String PATH = "/PushService/register/android";
    private static final String TAG = RemoteNotificationService.class.getSimpleName();

    public RemoteNotificationService(Context context) {
        super(context);
    }

    public Boolean registerForRemoteNotifications(String userId, String registrationID, Context context)
            throws Throwable {
        Boolean loginSuccessful = false;
        DefaultHttpClient client = getHttpClient();
        // The template is read line by line and joined without line breaks; closing the
        // BufferedReader in finally also closes the wrapped resource stream.
        InputStream in = context.getResources().openRawResource(R.raw.register_for_remotenotifications);
        InputStreamReader is = new InputStreamReader(in);

        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(is);
        try {
            String read = br.readLine();
            while (read != null) {
                sb.append(read);
                read = br.readLine();
            }
        } finally {
            br.close();
        }
        String postData = sb.toString();
        String jsonString = null;
        // String.replace swaps every occurrence of each placeholder; a null userId or
        // registrationID throws NullPointerException here.
        postData = postData.replace("REGISTRATION_ID", registrationID);
        postData = postData.replace("CONSULTANT_ID", userId);
        postData = postData.replace("APP_ID", "com.example.coo");
        HttpPost request = new HttpPost(getPushHost() + RemoteNotificationService.PATH);
        StringEntity params = new StringEntity(postData, "UTF-8");
        request.setEntity(params);
        request.setHeader("Accept", "application/json");

        // Network and protocol errors from execute are not caught; they reach the caller through
        // throws Throwable.
        HttpResponse response = client.execute(request);
        int responseCode = response.getStatusLine().getStatusCode();

        // Only 201 counts as success; even 200 falls to the default branch and returns false.
        switch (responseCode) {
            case HttpStatus.SC_CREATED:
                // Reading the body to a string consumes it, which releases the connection back to
                // the shared manager; the JSON is only logged.
                HttpEntity httpEntity = response.getEntity();
                jsonString = EntityUtils.toString(httpEntity);
                Log.v(TAG, "json:" + jsonString);
                loginSuccessful = true;
                break;
            default:
                String errorMessage = String.format("Request failed HTTP status code: %d", responseCode);
                Log.e(TAG, errorMessage);
                // The error body is consumed so the pooled connection is freed for the next
                // request.
                HttpEntity errorEntity = response.getEntity();
                if (errorEntity != null) {
                    errorEntity.consumeContent();
                }
                loginSuccessful = false;
                break;
        }
        return loginSuccessful;
    }
}
