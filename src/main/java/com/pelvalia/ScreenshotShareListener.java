/*
 * Acts on the choice made in the screenshot action menu once the menu is dismissed. It either
 * hands the screenshot to the activity's developer-share path or sends it as a JPEG stream to the
 * chosen app. It then logs the share with a network label and sets the screenshot capture flag.
 * Dismissing without a selection does nothing.
 */
package com.pelvalia;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.pelvalia.localytics.Analytics;
import com.pelvalia.player.fragments.ScreenshotFragment;
import com.pelvalia.player.ui.ActionMenuDialog;

import java.io.File;

class ScreenshotShareListener
    implements DialogInterface.OnDismissListener
{

    ScreenshotShareListener(ScreenshotActivity screenshotactivity, ActionMenuDialog actionmenudialog)
    {
        activity = screenshotactivity;
        menu = actionmenudialog;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface)
    {
        if (menu.getSelectedItem() != null)
        {
            // Any item id other than the reserved one is used directly as an index into the
            // activity's share targets, so menu item ids must match positions in that list.
            int i = menu.getSelectedItem().getItemId();
            // Menu item reserved for sharing with the layer developer
            if (i == 12345)
            {
                activity.shareToDeveloper();
                Analytics.trackScreenshotShare(activity.layer.getName(), activity.source, "developer", null);
                ScreenshotFragment.capturing = true;
            } else
            {
                ResolveInfo resolveinfo = (ResolveInfo)activity.shareTargets.get(i + 0);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/jpg");
                File file = new File(activity.screenshotPath);
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                // Naming the resolved activity by package and class sends the intent straight to
                // that app without showing a chooser.
                intent.setClassName(resolveinfo.activityInfo.packageName, resolveinfo.activityInfo.name);
                activity.startActivity(intent);
                String packageName = resolveinfo.activityInfo.packageName;
                String network;
                // Three known package names map to fixed analytics labels. Every other package is
                // logged as other, with its package name passed along.
                if ("com.facebook.katana".equals(packageName))
                {
                    network = "facebook";
                } else
                if ("com.twitter.android".equals(packageName))
                {
                    network = "twitter";
                } else
                if ("com.google.android.gm".equals(packageName))
                {
                    network = "email";
                } else
                {
                    network = "other";
                }
                Analytics.trackScreenshotShare(activity.layer.getName(), activity.source, network, packageName);
                ScreenshotFragment.capturing = true;
            }
        }
    }

    final ScreenshotActivity activity;
    final ActionMenuDialog menu;
}
