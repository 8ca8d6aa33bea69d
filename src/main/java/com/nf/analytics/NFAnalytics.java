package com.nf.analytics;

import com.nf.entry.GameEntry;
import com.nf.util.NFBundle;
import com.nf.util.NFString;
import com.nf.util.debug.NFDebug;

/**
 * Module events sent to the main analytics adapter (FBBase). Without one they are only logged.
 */
public class NFAnalytics {

    public static void logEvent(String eventName) {
        NFDebug.LogD("nf_common", "logEvent ", eventName);
        if (GameEntry.FBBase() != null) {
            GameEntry.FBBase().logEvent(eventName);
        }
    }

    /**
     * Logs event type with the module's name (nf_name), a text value (nf_value, when not empty)
     * and a number (value, when above 0).
     */
    public static void Analytics(String libName, String type, String value, long number) {
        NFBundle bundle = NFBundle.Create("nf_name", libName);
        if (!NFString.IsNullOrEmpty(value)) {
            bundle.putString("nf_value", value);
        }
        if (number > 0) {
            bundle.mBundle.putLong("value", number);
        }
        NFDebug.LogD(libName, "Analytics ", type, " ", value);
        if (GameEntry.FBBase() != null) {
            GameEntry.FBBase().onEvent(type, bundle);
        }
        bundle.recycle();
    }
}
