package com.solravex.coo;

/**
 * Every endpoint is a fixed constant, so pointing the app at another environment means editing
 * these strings.
 */
public class EnvironmentConfigs {

    public static String API_PROXY_URL() { return "https://api.vendor.example"; }

    public static String MOBILESERVICE_HOST_URL() {
        return "https://services.vendor.example/CooMobileServices";
    }

    public static String WEBSERVICE_HOST_URL(){
        return "https://services.vendor.example/CooWebServices";
    }

    public static String CONTACTSERVICE_HOST_URL(){
        return "https://services.vendor.example/MobileContactCard/api";
    }

    public static String SHAREPOINT_HOST_URL() { return "https://coo.vendor.example"; }

    public static String NOTIFICATION_SERVER_URL() { return "https://services.vendor.example"; }

    /**
     * Whether internal debugging is enabled.
     */
    public static Boolean Debug() {
        // Always false, whatever BuildConfig.DEBUG says.
        return false;
    }

}
