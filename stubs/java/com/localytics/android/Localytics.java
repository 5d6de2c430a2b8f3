// Stand-in for the Localytics analytics SDK, which no registry serves: it keeps what the app tells
// it in memory (events, screens, session state, identifiers) and sends nothing anywhere.
package com.localytics.android;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Localytics {

    private static final List<String> events = new ArrayList<String>();
    private static final List<String> screens = new ArrayList<String>();
    private static final Map<String, String> identifiers = new HashMap<String, String>();
    private static Context appContext;
    private static boolean sessionOpen;
    private static String pushSenderId;

    private Localytics() {
    }

    public static synchronized void integrate(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized void openSession() {
        sessionOpen = true;
    }

    public static synchronized void closeSession() {
        sessionOpen = false;
    }

    /** Nothing leaves the device: the recorded data stays where it is. */
    public static void upload() {
    }

    public static synchronized void tagEvent(String event) {
        tagEvent(event, null);
    }

    public static synchronized void tagEvent(String event, Map<String, String> attributes) {
        events.add(attributes == null ? event : event + " " + attributes);
    }

    public static synchronized void tagScreen(String screen) {
        screens.add(screen);
    }

    public static synchronized void setCustomerId(String customerId) {
        identifiers.put("customer_id", customerId);
    }

    public static synchronized void setIdentifier(String key, String value) {
        identifiers.put(key, value);
    }

    public static synchronized void registerPush(String senderId) {
        pushSenderId = senderId;
    }

    public static void handleTestMode(Intent intent) {
    }
}
