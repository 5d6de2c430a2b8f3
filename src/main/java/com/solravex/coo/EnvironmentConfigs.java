package com.solravex.coo;

/**
 * The endpoints. The system property coo.services.url (for example http://127.0.0.1:8080)
 * replaces the scheme and host of each one and keeps its path, which points the app at another
 * environment; without it the addresses below are used as they are.
 */
public class EnvironmentConfigs {

    private static String services(String url) {
        String base = System.getProperty("coo.services.url");
        return base == null ? url : url.replaceFirst("^https?://[^/]+", base);
    }

    public static String API_PROXY_URL() { return services("https://api.vendor.example"); }

    public static String MOBILESERVICE_HOST_URL() {
        return services("https://services.vendor.example/CooMobileServices");
    }

    public static String WEBSERVICE_HOST_URL(){
        return services("https://services.vendor.example/CooWebServices");
    }

    public static String CONTACTSERVICE_HOST_URL(){
        return services("https://services.vendor.example/MobileContactCard/api");
    }

    public static String SHAREPOINT_HOST_URL() { return services("https://coo.vendor.example"); }

    public static String NOTIFICATION_SERVER_URL() { return services("https://services.vendor.example"); }

    /**
     * Whether internal debugging is enabled.
     */
    public static Boolean Debug() {
        // Always false, whatever BuildConfig.DEBUG says.
        return false;
    }

}
