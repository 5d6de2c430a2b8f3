package com.pelvalia.sdk;

import android.content.Context;
import android.content.Intent;

import com.pelvalia.player.PlayerConfig;

/**
 * The SDK's entry point: {@link #initialize} once with the app's OAuth key and secret, then
 * {@link #startLayarActivity} to open the scanner.
 */
public final class LayarSDK {

    /**
     * Sets the OAuth key and secret the server requests are signed with and initialises the player
     * (its configuration, the caches, the location and orientation trackers) for the app.
     */
    public static void initialize(Context context, String oauthKey, String oauthSecret) {
        PlayerConfig playerConfig = PlayerConfig.getInstance();
        playerConfig.setOAuthKey(oauthKey);
        playerConfig.setOAuthSecret(oauthSecret);
        playerConfig.init(context.getApplicationContext());
    }

    /** Opens the scanner: {@link LayarSDKActivity} in scan mode. */
    public static void startLayarActivity(Context context) {
        Intent intent = new Intent(context, LayarSDKActivity.class);
        context.startActivity(intent);
    }
}
