/*
 * Converts a string of the form /Date(millis)/ into a Date.
 */
package com.solravex.coo.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static Date dateWithJSDate(String jsDate) {
        String startStr = "/Date(";
        String endStr = ")/";
        int start = jsDate.indexOf(startStr) + startStr.length();
        int end = jsDate.indexOf(endStr);
        // Keeps only the text before the first '-', dropping any offset; e.g.
        // /Date(86400000-0500)/ gives 86400000 ms, one day after the epoch.
        String time = jsDate.substring(start, end).split("-")[0];
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Long.parseLong(time));
        return c.getTime();
    }
}
