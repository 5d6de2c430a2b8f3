package com.solravex.coo.utils;

public class StringUtils {

    /**
     * Null, empty or whitespace-only strings count as blank.
     */
    public static boolean isBlank(String string) {
        return string == null || string.trim().length() < 1;
    }

    /**
     * Matches the literal text "null" in any case. The argument must not be null.
     */
    public static boolean isNULLValue(String string){
        return string.equalsIgnoreCase("null");
    }

}
