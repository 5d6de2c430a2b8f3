/*
 * Handles the permission dialog's positive button by opening the system's app details settings
 * screen for the host app, where the user can grant the denied permission.
 */
package com.pelvalia.sdk;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

class SettingsClickListener implements DialogInterface.OnClickListener {
    final LayarSDKFragment.PermissionDialogFragment fragment;

    SettingsClickListener(LayarSDKFragment.PermissionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The settings screen is chosen by a package: URI; an app with package com.example.app
        // yields "package:com.example.app".
        intent.setData(Uri.parse("package:" + this.fragment.getContext().getPackageName()));
        Log.d(LayarSDKFragment.PermissionDialogFragment.TAG, "Attempting to start intent: " + intent);
        this.fragment.startActivity(intent);
    }
}
