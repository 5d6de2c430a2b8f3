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

    /**
     * Escapes text for use inside a JSON string literal. Capital letters are also written as
     * unicode escapes so the text can never match a template placeholder.
     */
    public static String jsonText(String value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\' || c < 0x20 || (c >= 'A' && c <= 'Z')) {
                sb.append("\\u00").append(Character.forDigit(c >> 4, 16)).append(Character.forDigit(c & 0xF, 16));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
