/*
 * Saves and reads one error string in a private shared-preferences file, through static methods
 * that take a Context on each call.
 */
package com.solravex.coo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PRSharedPrefs {

    /**
     * Reassigned on every call to the preferences object opened last.
     */
    private static SharedPreferences preference;
    private static String ERROR_KEY = null;
    static final private String SHARED_PREF_FILE = "SharedPref";
    private final Context context;

    PRSharedPrefs(Context context) {
        this.context = context;
    }

    public static void saveErrorValue(Context context, String value) {
        preference = context.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = preference.edit();
        prefsEditor.putString(ERROR_KEY, value);
        // commit writes the value before returning.
        prefsEditor.commit();

    }

    public static String getErrorValue(Context context) {
        preference = context.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE);
        // Returns null when nothing has been saved.
        String errorValue = preference.getString(ERROR_KEY, null);
        return errorValue;
    }
}
