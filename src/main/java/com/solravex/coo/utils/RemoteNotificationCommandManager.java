/*
 * Carries out named commands through one eagerly created shared instance. Only app.new.version
 * does anything: it opens a fixed web page in the browser.
 */
package com.solravex.coo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class RemoteNotificationCommandManager {

    private static RemoteNotificationCommandManager instance = new RemoteNotificationCommandManager();

    RemoteNotificationCommandManager() {
    }

    public static RemoteNotificationCommandManager getInstance() {
        return instance;
    }

    public void executeCommand(Context context, String command) {
        // Calling equals on the literal means a null command is ignored instead of throwing.
        if ("app.new.version".equals(command)) {
            Uri uriUrl = Uri.parse("https://app.shop.example/app");
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            context.startActivity(launchBrowser);
        }
    }

}
