package com.talvetra.foundation.util;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * True when str begins with prefix; false when either is null.
     */
    public static boolean startsWith(String prefix, String str) {
        return prefix != null && str != null && str.startsWith(prefix);
    }
}
