// Stand-in for the GCM client library's GCMBroadcastReceiver (com.google.android.gcm), which no
// registry serves: receives the GCM system's registration and message broadcasts and runs them in
// the app's <package>.GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        GCMBaseIntentService.runIntentInService(context, intent, context.getPackageName() + ".GCMIntentService");
    }
}
