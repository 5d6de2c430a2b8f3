/*
 * Sends the user to a tracking page for a shipment number. The carrier is found by matching the
 * whole number against each carrier's pattern. A known number opens a shipment-tracking page with
 * the carrier name and number filled in, and an unknown one opens a web search for the number.
 */
package com.solravex.coo.utils;

import android.app.Activity;

import java.text.MessageFormat;
import java.util.regex.Pattern;

public class TrackingUtils {

    private static final MessageFormat SHIPMENT_TRACKING = new MessageFormat("http://trackingshipment.apple.com/?Company={0}&Locale=&TrackingNumber={1}");
    private static final MessageFormat GOOGLE_SEARCH = new MessageFormat("https://www.google.com/search?q={0}");

    public enum CARRIER {
        /**
         * [\d\D] matches any character, so the first UPS form accepts letters after 1Z, and the
         * spaces between groups are optional in every pattern.
         */
        UPS("UPS", "\\b1Z ?[\\d\\D]{3} ?[\\d\\D]{3} ?[\\d\\D]{2} ?[\\d\\D]{4} ?[\\d\\D]{4}\\b|\\b[\\dT]\\d{3} ?\\d{4} ?\\d{3}\\b"),
        USPS("USPS", "\\b\\d{4} ?\\d{4} ?\\d{4} ?\\d{4} ?\\d{4}\\b|\\b\\D\\D ?\\d{3} ?\\d{3} ?\\d{3} ?US\\b"),
        FEDEX("FedEx", "\\b96 ?\\d{5} ?\\d{3} ?\\d{3} ?\\d{3} ?\\d{3} ?\\d{3}\\b|\\b\\d{3} ?\\d{3} ?\\d{3} ?\\d{3} ?\\d{3}\\b|\\b\\d{3} ?\\d{3} ?\\d{3} ?\\d{3}\\b");

        private String name;
        private Pattern pattern;

        private CARRIER(String name, String pattern) {
            this.name = name;
            this.pattern = Pattern.compile(pattern);
        }

        public String getName() {
            return this.name;
        }

        public Pattern getPattern() {
            return this.pattern;
        }

        public static CARRIER getCarrier(String trackingNumber) {
            // Carriers are tried in declaration order and the first whole-string match wins; e.g.
            // twelve plain digits fit neither UPS nor USPS but match the last FedEx form.
            for (CARRIER carrier : CARRIER.values()) {
                if (carrier.getPattern().matcher(trackingNumber).matches()) {
                    return carrier;
                }
            }

            return null;
        }
    }

    public static void redirectToTracking(final Activity activity, final String trackingNumber) {
        CARRIER carrier = CARRIER.getCarrier(trackingNumber);
        if (carrier == null) {
            Object[] arguments = new Object[] {trackingNumber};
            IntentUtils.url(activity, GOOGLE_SEARCH.format(arguments));
        } else {
            Object[] arguments = new Object[] {carrier.getName(), trackingNumber};
            IntentUtils.url(activity, SHIPMENT_TRACKING.format(arguments));
        }
    }
}
