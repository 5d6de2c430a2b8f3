package com.pelvalia;

import android.content.DialogInterface;

/**
 * The OK button of the share result alert: closes the alert and the share activity.
 */
class ShareResultClickListener implements DialogInterface.OnClickListener {

    ShareResultClickListener(ShareSocialTask sharesocialtask) {
        task = sharesocialtask;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int which) {
        dialoginterface.dismiss();
        task.activity.finish();
    }

    final ShareSocialTask task;
}
