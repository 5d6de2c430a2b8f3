package com.pelvalia.player;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

/**
 * The download dialog's positive button: opens the store page of the app that opens layer URIs
 * (package "com.pelvalia", the one BasePlayerApplication.isLayarInstalled looks for), or its web
 * page when no store app is installed.
 */
class DownloadLayarClickListener implements DialogInterface.OnClickListener {

    private static final String PACKAGE_NAME = "com.pelvalia";

    private final FragmentActivity activity;

    DownloadLayarClickListener(FragmentActionExecutor owner, FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + PACKAGE_NAME)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE_NAME)));
        }
    }
}
