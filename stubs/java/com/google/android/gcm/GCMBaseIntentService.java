// Stand-in for the GCM client library's GCMBaseIntentService (com.google.android.gcm), which no
// registry serves: an IntentService that hands the intents of the GCM system (registration
// results and received messages) to the subclass's onRegistered/onUnregistered/onError and
// onMessage, on the service's worker thread.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    /** The GCM system's broadcast of a registration result (extras below). */
    public static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
    /** The GCM system's broadcast of a received message; the sender's data are string extras. */
    public static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_UNREGISTERED = "unregistered";
    public static final String EXTRA_ERROR = "error";

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService-" + (senderIds.length > 0 ? senderIds[0] : ""));
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    protected final void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
            String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
            String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
            if (registrationId != null) {
                onRegistered(context, registrationId);
            } else if (unregistered != null) {
                onUnregistered(context, unregistered);
            } else {
                onError(context, intent.getStringExtra(EXTRA_ERROR));
            }
        } else if (INTENT_FROM_GCM_MESSAGE.equals(action)) {
            onMessage(context, intent);
        }
    }

    /** Starts the app's GCM service (className) with the intent that the GCM system delivered. */
    static void runIntentInService(Context context, Intent intent, String className) {
        intent.setClassName(context, className);
        context.startService(intent);
    }
}
