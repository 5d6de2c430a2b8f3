/*
 * Handles push callbacks from the messaging service. An incoming message becomes a
 * RemoteNotification that is stored in the application's notification repository. When no activity
 * is visible it is posted as a system notification that opens MainActivity; otherwise a toast is
 * shown on the current activity. On registration the token is saved on the application and then
 * sent, together with the consultant id, through RemoteNotificationService, while errors and
 * unregistration are only logged.
 */
package com.solravex.coo;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;
import com.solravex.coo.activities.MainActivity;
import com.solravex.coo.model.RemoteNotification;
import com.solravex.coo.service.RemoteNotificationService;

import java.util.Date;

public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = GCMIntentService.class.getSimpleName();

    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public GCMIntentService() {
        super(SENDER_ID);
        Log.v(TAG, "new GCMIntentService");
    }

    @Override
    protected void onError(Context arg0, String arg1) {

        Log.v(TAG, "onError:" + arg1);

    }

    @Override
    protected void onMessage(Context arg0, Intent data) {

        Log.v(TAG, "onMessage:" + data.getExtras());

        String title = data.getStringExtra("title");
        String body = data.getStringExtra("body");
        String code = data.getStringExtra("code");

        RemoteNotification notification = new RemoteNotification();
        // The id is the current time in milliseconds as a string, so two messages handled within
        // the same millisecond share an id.
        notification.setId("" + new Date().getTime());
        notification.setTitle(title);
        notification.setBody(body);
        notification.setCode(code);

        // This cast requires the application context to be a PRApplication.
        PRApplication application = (PRApplication)getApplicationContext();
        application.getNotificationRepository().add(notification);

        if(!PRApplication.isActivityVisible()) {

            // FLAG_IMMUTABLE is required for pending intents on newer Android versions.
            PendingIntent contentIntent = PendingIntent.getActivity(
                    this, -1, new Intent(this, MainActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Notification n = new Notification.Builder(this).setSmallIcon(android.R.drawable.btn_star).setTicker("Example Vendor COO Message").setWhen(0)
                    .setContentTitle(title).setContentText(body).setContentIntent(contentIntent).build();
            // Assigning the field replaces every flag the builder set with auto-cancel alone, so
            // tapping the notification dismisses it.
            n.flags = Notification.FLAG_AUTO_CANCEL;

            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Because the id is fixed at 1, each new message replaces the previous notification
            // instead of adding another.
            nm.notify(1, n);

        }else{
            Activity a = application.getCurrentActivity();
            // The toast is posted through the activity's UI thread because onMessage runs on the
            // service's worker thread.
            a.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(getApplicationContext(), "New Notification", Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }

    @Override
    protected void onRegistered(Context arg0, String registrationId) {

        Log.v(TAG, "onRegistered:" + registrationId);

        PRApplication application = (PRApplication)getApplicationContext();
        // The token is stored first because the registration call below reads it back through
        // getToken.
        application.setToken(registrationId);

        try
        {
            RemoteNotificationService remoteNotificationService = new RemoteNotificationService(getApplicationContext());

            remoteNotificationService.registerForRemoteNotifications(application.getAppSecrets().getConsultantId(), application.getToken(), getApplicationContext());
        }
        catch (Throwable err)
        {
            // Any failure during registration is only logged, so the service keeps running.
            Log.e(TAG, "" + err.getMessage());
        }

    }

    @Override
    protected void onUnregistered(Context arg0, String arg1) {

        Log.v(TAG, "onUnregistered:" + arg1);

    }

}
