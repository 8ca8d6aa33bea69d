package com.nf.util;

/**
 * String helpers.
 */
public class NFString {
    private static final ThreadLocal<StringBuilder> mBuilder = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    public static boolean IsNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Also true for a config value still holding the "NullOrEmpty" placeholder.
     */
    public static boolean IsNullOrEmpty2(String str) {
        return IsNullOrEmpty(str) || str.contains("NullOrEmpty");
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean Equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The same builder on every call from one thread, so a message can be built with several
     * calls. Callers clear it before use.
     */
    public static StringBuilder StringBuilder() {
        return mBuilder.get();
    }
}
