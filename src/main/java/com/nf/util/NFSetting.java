/*
 * Typed get and set wrappers over one private SharedPreferences file. Every call looks the store
 * up afresh through AppInfoUtil.context, which prefers the current activity's application context
 * and falls back to the held application.
 */
package com.nf.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences store ("nf_setting"). Reads give the default and writes do
 * nothing while no context is known.
 */
public class NFSetting {
    private static final String NAME = "nf_setting";

    /**
     * Null while no activity or application is known.
     */
    public static SharedPreferences GetPreferences() {
        Context context = AppInfoUtil.context();
        return context != null ? context.getSharedPreferences(NAME, Context.MODE_PRIVATE) : null;
    }

    public static String GetString(String key) {
        // A missing key reads as the empty string.
        return GetString(key, "");
    }

    public static String GetString(String key, String defValue) {
        SharedPreferences sp = GetPreferences();
        // defValue comes back both when the key is absent and when no store is available.
        return sp != null ? sp.getString(key, defValue) : defValue;
    }

    public static void SetString(String key, String value) {
        SharedPreferences sp = GetPreferences();
        if (sp != null) {
            // apply updates memory at once and writes to disk in the background, so a later Get
            // sees the new value.
            sp.edit().putString(key, value).apply();
        }
    }

    public static int GetInt(String key) {
        // A missing key reads as 0; a key stored with another type throws ClassCastException.
        return GetInt(key, 0);
    }

    public static int GetInt(String key, int defValue) {
        SharedPreferences sp = GetPreferences();
        return sp != null ? sp.getInt(key, defValue) : defValue;
    }

    public static void SetInt(String key, int value) {
        SharedPreferences sp = GetPreferences();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static long GetLong(String key, long defValue) {
        SharedPreferences sp = GetPreferences();
        return sp != null ? sp.getLong(key, defValue) : defValue;
    }

    public static void SetLong(String key, long value) {
        SharedPreferences sp = GetPreferences();
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    public static void SetFloat(String key, float value) {
        SharedPreferences sp = GetPreferences();
        if (sp != null) {
            sp.edit().putFloat(key, value).apply();
        }
    }
}
