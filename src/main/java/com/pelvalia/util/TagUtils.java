package com.pelvalia.util;

/**
 * Provides log tags; tags are disabled, so {@code null} is returned.
 */
public class TagUtils {

    public static String tagFor(Class clazz) {
        // Every caller's TAG field ends up null.
        return null;
    }

}
