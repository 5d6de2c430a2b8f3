package com.pelvalia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import com.pelvalia.player.PlayerConfig;
import com.pelvalia.util.location.AddressListener;
import com.pelvalia.util.location.LocationTracker;

/**
 * Process-wide singleton that supplies the common request parameters. It also listens for
 * reverse-geocoded addresses to learn the country reported by the network or location.
 */
public class RequestParams implements AddressListener {

    private static final String TAG = TagUtils.tagFor(RequestParams.class);

    /**
     * Uppercase ISO 3166-1 alpha-2 country code
     */
    public String countryCode = "intl";
    public boolean hasSimCountry = false;

    /**
     * Text country name
     */
    public String countryName = null;

    /**
     * <p>Country code from cell tower - can differ from SIM country code!</p>
     *
     * <p><b>Be aware, field may be {@code null}</b></p>
     */
    public String localCountryCode = null;

    /**
     * <p>Uppercase (2 letter) ISO 639 language code, for Chinese the country is
     * amended (respectively -TW vs -CN for Formosa vs PRC)</p>
     */
    public String language = null;

    private static RequestParams instance = null;

    private final SharedPreferences prefs;

    private final LocationTracker sensorHelper;

    /**
     * The instance registers itself with the reverse geocoder once, because the constructor runs
     * only for the first initialize call.
     */
    private RequestParams(Context appContext, LocationTracker sensorHelper) {
        this.sensorHelper = sensorHelper;
        sensorHelper.getReverseGeocoder().addListener(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /**
     * Throws until initialize has run at least once.
     */
    public static RequestParams getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Please call " + RequestParams.class
                    + ".initialize(context,sensorHelper) before using getInstance()");
        }
        return instance;
    }

    /**
     * Repeat calls keep the first instance, with its tracker and preferences, but detect the
     * country again from the given context.
     */
    public static RequestParams initialize(Context appContext,
            LocationTracker sensorHelper) {
        if (instance == null) {
            instance = new RequestParams(appContext, sensorHelper);
        }
        instance.detectCountry(appContext);
        return instance;
    }

    private String appendQuery(String baseUrl, Uri.Builder builder) {
        String params = builder.build().toString();
        if (!"".equals(params)) {
            // If there are already params in the URL, join with '&' unless the URL
            // already ends with '?' or '&'.
            if (baseUrl.contains("?")) {
                char lastChar = baseUrl.charAt(baseUrl.length() - 1);
                if (lastChar != '?' && lastChar != '&') {
                    baseUrl += "&" + params.substring(1); // substring(1) removes the '?' introduced by the Uri builder
                } else {
                    baseUrl += params.substring(1); // substring(1) removes the '?' introduced by the Uri builder
                }
            } else {
                // other wise we can append the params completely, that URL doesn't have any params yet.
                baseUrl += params;
            }
        }
        // else EMPTY params, return unchanged baseUrl
        return baseUrl;
    }

    /**
     * Tries to detect the user's country from hardware (SIM card)
     */
    private void detectCountry(Context context) {
        // Every branch assigns countryCode, hasSimCountry and localCountryCode, except the CDMA
        // branch, which leaves localCountryCode unchanged. The locale fallback may be an empty
        // string.
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            // if it's a CDMA phone, we use US as country even it's outside US
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                countryCode = "US";
                hasSimCountry = true;
            } else {
                // get country from SIM
                String simCode = tm.getSimCountryIso().toUpperCase();
                hasSimCountry = !TextUtils.isEmpty(simCode);
                if (hasSimCountry) {
                    countryCode = simCode;
                } else {
                    countryCode = Locale.getDefault().getCountry()
                            .toUpperCase();
                }

                String network = tm.getNetworkCountryIso().toUpperCase();
                if (!TextUtils.isEmpty(network)) {
                    localCountryCode = network;
                } else {
                    localCountryCode = null;
                }
            }

        } else {
            // no telephony available, use the default locale
            countryCode = Locale.getDefault().getCountry().toUpperCase();
            hasSimCountry = false;
            localCountryCode = null;
        }
        // Runs last so that a language change is signalled after the country fields are settled.
        updateLanguage();
    }

    /**
     * @return the current param value or {@code null}
     */
    private String getParamValue(String paramName) {
        // Supports lat, lon, alt, lang, countryCode, localCountryCode and version. Unknown names,
        // and location values when no fix exists, give null, and callers drop them.
        if (null == paramName) {
            return null;
        }
        if ("lat".equals(paramName)) {
            Location loc = sensorHelper.getCurrentLocation();
            return loc == null ? null : Double.toString(loc.getLatitude());
        } else if ("lon".equals(paramName)) {
            Location loc =  sensorHelper.getCurrentLocation();
            return loc == null ? null : Double.toString(loc.getLongitude());
        } else if ("alt".equals(paramName)) {
            Location loc =  sensorHelper.getCurrentLocation();
            return loc == null ? null : Double.toString(loc.getAltitude());
        } else if ("lang".equals(paramName)) {
            return language;
        } else if ("countryCode".equals(paramName)) {
            return countryCode;
        } else if ("localCountryCode".equals(paramName)) {
            return localCountryCode;
        } else if ("version".equals(paramName)) {
            return "8.4";
        }
        return null;
    }

    /**
     * Only exactly Simplified Chinese gets "-CN". Any other Chinese locale, such as zh or zh_SG,
     * becomes "ZH-TW". The first call always signals, because language starts as null.
     */
    private synchronized String updateLanguage() {
        Locale locale = Locale.getDefault();
        String newLanguage = locale.getLanguage().toUpperCase();

        if ("ZH".equals(newLanguage)) {
            // special treatment for Chinese
            if (Locale.SIMPLIFIED_CHINESE.equals(locale)) {
                newLanguage = newLanguage + "-CN";
            } else {
                // if it's not Simplified Chinese, it will be Traditional
                newLanguage = newLanguage + "-TW";
            }
        }

        if (null == language || !newLanguage.equals(language)) {
            language = newLanguage;

            // signal language change
            AppContext.getInstance().refreshLocation(newLanguage);
        }
        return language;
    }

    /**
     * Build an URL with the passed baseUrl and the parameters named in the passed
     * JSON array
     */
    public String buildUrlWithParams(String baseUrl, String params) {
        // The map is a HashMap, so parameter order in the URL is unspecified. Malformed JSON adds
        // nothing, and the URL comes back unchanged.
        Map<String, String> paramsMap = resolveJsonParams(params);

        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        baseUrl = appendQuery(baseUrl, builder);
        return baseUrl;
    }

    /**
     * @param params the JSON {@link String} with the parameter names to be resolved
     * @return a {@link Map} that maps the resolved parameters to their values.
     */
    public Map resolveJsonParams(String params) {
        // A JSON error stops resolution, but names resolved before it stay in the returned map.
        // Null or empty input gives an empty map.
        Map paramsMap = new HashMap();
        try {
            if ((null != params) && !"".equals(params)) {
                JSONArray array = new JSONArray(params);
                int length = array.length();
                if (length != 0) {
                    for (int i = 0; i < length; i++) {
                        String paramName = array.getString(i);
                        if (null != paramName) {
                            String paramValue = getParamValue(paramName);
                            if (paramValue != null) {
                                paramsMap.put(paramName, paramValue);
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {}
        return paramsMap;
    }

    /**
     * <p>Returns a {@link Map} that contains common request parameters for
     * example version, country code and language etc.</p>
     *
     * <p>Note: if you're doing a request to a third-party end-point
     * it is recommended <b>to strip this map from any personally
     * identifiable information</b> like location (or others).</p>
     *
     * @return a {@link Map} that contains common request parameters
     */
    public Map getBaseParams(boolean includeMobile) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", "8.4");
        params.put("countryCode", getCountryCode(includeMobile));
        // Read through updateLanguage so a locale change made since the last request is picked up
        // and signalled here.
        params.put("lang", updateLanguage());

        // add the localCountryCode only if it is not null
        if (localCountryCode != null) {
            params.put("localCountryCode", localCountryCode);
        }

        // add token if available
        String loginToken = AppContext.getInstance().getPreferences().getString("settings.user.logintoken", null);
        if (loginToken != null) {
            params.put("token", loginToken);
        }

        return params;
    }

    @Override
    public void onAddressFound(Address address) {
        // When the code changes, countryName is replaced too. countryCode follows the geocoder
        // only when no SIM country was found. A null code from the address is stored as-is.
        String newLocalCountryCode = address.getCountryCode();
        if (null == localCountryCode || !localCountryCode.equals(newLocalCountryCode)) {
            localCountryCode = newLocalCountryCode;
            if (!hasSimCountry) {
                countryCode = newLocalCountryCode;
            }
            countryName = address.getCountryName();
        }
        // Fills the name on the first address even if the code already matched one from the
        // network.
        if (countryName == null) {
            countryName = address.getCountryName();
        }

    }

    /**
     * Never applies the stored country override, because includeMobile is false.
     */
    public void appendBaseParams(Uri.Builder builder) {
        appendParams(builder, false);
    }

    public void appendParams(Uri.Builder builder, boolean includeMobile) {
        Map<String, String> params = getBaseParams(includeMobile);
        for (String name : params.keySet()) {
            builder.appendQueryParameter(name, params.get(name));
        }
    }

    public Uri getAboutUrl() {
        PlayerConfig config = PlayerConfig.getInstance();
        Uri.Builder builder = new Uri.Builder().scheme("https")
                .encodedAuthority(config.getBaseUrl())
                .path("/resources/documents/aboutlayar");
        appendBaseParams(builder);
        return builder.build();
    }

    /**
     * The stored preference overrides the detected country only when includeMobile is true.
     */
    public String getCountryCode(boolean includeMobile) {
        String res;
        if (includeMobile) {
            res = prefs.getString("prefs.location.countrycode", null);
            if (res == null) {
                res = countryCode;
            }
        } else {
            res = countryCode;
        }
        return res;
    }
}
