package com.solravex.coo.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solravex.coo.activities.SendContactCardActivity;

/**
 * Hands a phone number, e-mail address, street address or web address to the app that handles it.
 */
public class IntentUtils {

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void call(Activity activity, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }

    public static void sms(Activity activity, String number) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        activity.startActivity(intent);
    }

    public static void email(Activity activity, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        activity.startActivity(intent);
    }

    /**
     * Searches the address in a maps app.
     */
    public static void map(Activity activity, String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
        activity.startActivity(intent);
    }

    public static void url(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Opens the send-contact-card screen with the number prefilled.
     */
    public static void mobileCard(Activity activity, String number) {
        Intent intent = new Intent(activity, SendContactCardActivity.class);
        intent.putExtra(SendContactCardActivity.EXTRA_PHONE_NUMBER, number);
        activity.startActivity(intent);
    }
}
