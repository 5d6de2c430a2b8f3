/*
 * Abstract Application base that, on process start, copies the subclass's OAuth key and secret,
 * environment, icon and custom tag into the PlayerConfig singleton. Subclasses must supply the key
 * and secret and may override the other hooks. The defaults are the RELEASE environment, the
 * application's own icon and no tag.
 */
package com.pelvalia.player;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

public abstract class BasePlayerApplication extends Application {

    /**
     * Reports whether the package "com.pelvalia" is installed. A missing package is the expected
     * failure, so NameNotFoundException just leaves the result false.
     */
    public static boolean isLayarInstalled(Context context) {
        boolean layarInstalled = false;
        try {
            context.getPackageManager().getPackageInfo("com.pelvalia", 0);
            layarInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return layarInstalled;
    }

    protected abstract String getOAuthKey();

    protected abstract String getOAuthSecret();

    protected Environment getEnvironment() {
        return Environment.RELEASE;
    }

    protected int getIconResId() {
        return getApplicationInfo().icon;
    }

    protected String getCustomTag() {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        PlayerConfig playerConfig = PlayerConfig.getInstance();
        playerConfig.setOAuthKey(getOAuthKey());
        playerConfig.setOAuthSecret(getOAuthSecret());
        playerConfig.setEnvironment(getEnvironment());
        playerConfig.setIconResId(getIconResId());

        // init throws unless the key and secret are already set, so those setters must come first;
        // the custom tag is set afterwards because init does not read it.
        playerConfig.init(getBaseContext());

        playerConfig.setCustomTag(getCustomTag());

    }
}
