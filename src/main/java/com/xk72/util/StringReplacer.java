package com.xk72.util;

public final class StringReplacer {

    private StringReplacer() {
    }

    /**
     * Replaces every occurrence of find in str with replacement; null in gives null out.
     */
    public static String replace(String str, String find, String replacement) {
        return str == null ? null : str.replace(find, replacement);
    }
}
