package com.solravex.coo.utils;

import java.text.DecimalFormat;

/**
 * Text for the profit sheet's money, count and percent fields, and the parsing of what the user
 * typed back into numbers.
 */
public class FormattingUtils {

    /**
     * Two decimals with thousands separators, for example 1234.5 gives "$1,234.50" with the sign
     * and "1,234.50" without it (the editable fields).
     */
    public static String formatDoubleToDollarAmount(double amount, boolean withDollarSign) {
        String text = new DecimalFormat("#,##0.00").format(Math.abs(amount));
        return (amount < 0 ? "-" : "") + (withDollarSign ? "$" : "") + text;
    }

    /** Whole number, rounded: 12.0 gives "12". */
    public static String formatDoubleToInteger(double value) {
        return new DecimalFormat("#0").format(value);
    }

    /** Whole percent, rounded: 35.0 gives "35%". */
    public static String formatDoubleToWholePercent(double value) {
        return formatDoubleToInteger(value) + "%";
    }

    /** The typed amount with any dollar sign, separators and spaces dropped; 0 when not a number. */
    public static double formatStringToDoubleDefaultZero(String text) {
        try {
            return Double.parseDouble(clean(text));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The typed count; 0 when not a whole number. */
    public static int formatStringToIntDefaultZero(String text) {
        try {
            return Integer.parseInt(clean(text));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String clean(String text) {
        return text == null ? "" : text.replace("$", "").replace(",", "").trim();
    }
}
