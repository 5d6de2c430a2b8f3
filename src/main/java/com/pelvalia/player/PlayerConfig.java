/*
 * Process-wide configuration singleton holding the host's OAuth credentials, environment and icon,
 * and deriving app identity, a User-Agent string and default HTTP headers from the package info.
 * The credential setters must run before init. init reads the package label and version, builds
 * the agent and headers, initializes AppContext and, for TEST, loads a stored host. Getters for
 * derived values throw until init succeeds. The platform is LAYAR for two package names and SDK
 * otherwise, and it shapes both the agent and the headers.
 */
package com.pelvalia.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.pelvalia.util.AppContext;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class PlayerConfig {

    private static final PlayerConfig INSTANCE = new PlayerConfig();

    private static final String TAG = PlayerConfig.class.getSimpleName();

    private String oauthKey;
    private String oauthSecret;
    private int iconResId = R.drawable.layar_ab_icon;
    private boolean initialized;
    private Environment environment = Environment.PRODUCTION;

    private String appName;
    private String packageName;
    private String versionName;
    private String userAgent;
    private String testHost;
    private Map headers;
    private boolean sdkModeEnabled = false;

    private String customTag;
    private String callbackUrl;

    public static PlayerConfig getInstance() {
        return INSTANCE;
    }

    private void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("PlayerConfig not initialized");
        }
    }

    /**
     * NFD splits accented letters into a base letter plus a combining mark, and removing non-ASCII
     * keeps the base, so "Café Maps" becomes "Cafe_Maps".
     */
    private String getNormalizedAppName() {
        String normalized = Normalizer.normalize(this.appName, Normalizer.Form.NFD);
        return normalized.replaceAll("[^\\p{ASCII}]", "").replace(" ", "_");
    }

    /**
     * LAYAR starts with Layar/ plus the version. SDK starts with the normalized name and version
     * plus the player token. Both end with the OS release and device, e.g. MyApp/1.2
     * LayarPlayer/8.4.3 Android/9 (Brand Model).
     */
    private String buildUserAgent() {
        StringBuilder stringBuilder = new StringBuilder();

        switch(getPlatform()) {

            case LAYAR:
                stringBuilder.append("Layar/" + versionName);
                break;

            case SDK:
                stringBuilder.append(getNormalizedAppName() + "/" + versionName);
                stringBuilder.append(" LayarPlayer/8.4.3");
                break;
        }

        stringBuilder.append(" Android/" + Build.VERSION.RELEASE);
        stringBuilder.append(" (" + Build.BRAND + " " + Build.MODEL + ")");

        Log.d(TAG, "userAgent = " + stringBuilder.toString());

        return stringBuilder.toString();
    }

    /**
     * Both platforms send OS name, OS version and the default locale's language; LAYAR adds the
     * app version, while SDK adds the player version and the package name as app ID.
     */
    private Map buildHeaders() {
        Map headers = new HashMap();
        headers.put("X-Layar-OS", "Android");
        headers.put("X-Layar-OS-Version", Build.VERSION.RELEASE);

        switch(getPlatform()) {

            case LAYAR:
                headers.put("X-Layar-Version", versionName);
                break;

            case SDK:
                headers.put("X-Layar-Player-Version", "8.4.3");
                headers.put("X-Layar-Player-AppID", packageName);
                break;

        }

        headers.put("Accept-Language", Locale.getDefault().getLanguage());

        return headers;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public final void init(Context context) {

        // Fails before reading anything, so init can simply be called again once both credentials
        // are set.
        if (oauthKey == null || oauthSecret == null) {
            throw new IllegalStateException("Cannot initialize Vistar Player without setting the OAuth key and secret first");
        }

        // Assigned first because getPlatform, used by both builders below, depends on it.
        this.packageName = context.getPackageName();

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            CharSequence nonLocalizedLabel = packageInfo.applicationInfo.nonLocalizedLabel;
            // A label given as a resource has no non-localized text, so it is resolved through the
            // package manager.
            if (nonLocalizedLabel == null) {
                nonLocalizedLabel = context.getPackageManager().getApplicationLabel(packageInfo.applicationInfo);
            }
            appName = nonLocalizedLabel.toString();
            versionName = packageInfo.versionName;
            userAgent = buildUserAgent();
            headers = buildHeaders();

            AppContext.initialize(context);

            if (environment == Environment.TEST) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("test", Context.MODE_PRIVATE);
                // A host saved under "host" in the "test" preferences overrides the built-in
                // default; getBaseUrl uses it only in TEST.
                testHost = sharedPreferences.getString("host", "dev.vistar.example");
            }

            // Set last, so a missing package leaves the config uninitialized and the derived
            // getters keep throwing, though packageName stays set.
            initialized = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Could not find package information", e);
        }

    }

    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    public void setOAuthKey(String oauthKey) {
        this.oauthKey = oauthKey;
    }

    public void setSdkModeEnabled(boolean sdkModeEnabled) {
        // SDK mode can only be turned on for the SDK platform, so the result depends on whether
        // init has already set the package name.
        this.sdkModeEnabled = sdkModeEnabled && getPlatform() == PlatformType.SDK;
    }

    public String getOAuthKey() {
        return oauthKey;
    }

    public void setOAuthSecret(String oauthSecret) {
        this.oauthSecret = oauthSecret;
    }

    public String getOAuthSecret() {
        return oauthSecret;
    }

    public void setCustomTag(String customTag) {
        this.customTag = customTag;
    }

    public final String getAppName() {
        checkInitialized();
        return appName;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public final String getVersionName() {
        checkInitialized();
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public final String getUserAgent() {
        checkInitialized();
        return userAgent;
    }

    public final Map getHeaders() {
        checkInitialized();
        return headers;
    }

    public String getBaseUrl() {
        // testHost is non-null only after init in TEST, so other environments and an uninitialized
        // TEST config use the environment's base URL.
        return environment == Environment.TEST && testHost != null ?
                testHost : environment.baseUrl;
    }

    public String getAlternateBaseUrl() {
        return environment.alternateBaseUrl;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public PlatformType getPlatform() {
        // Before init packageName is null, which yields SDK.
        return "com.pelvalia".equals(packageName) ||
                "com.pelvalia.glass".equals(packageName) ? PlatformType.LAYAR : PlatformType.SDK;
    }

    public String getCustomTag() {
        return customTag;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public boolean isSdkModeEnabled() {
        return sdkModeEnabled;
    }

    public int getIconResId() {
        return iconResId;
    }
}
