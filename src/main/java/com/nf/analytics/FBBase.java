package com.nf.analytics;

import com.nf.ad.AdInfo;
import com.nf.adapter.NFBaseAdapter;
import com.nf.entry.GameEntry;
import com.nf.util.NFBundle;

/**
 * Base of the main analytics adapter (Firebase): events, user properties, ad revenue, consent,
 * and the remote-config values it holds.
 */
public abstract class FBBase extends NFBaseAdapter {

    public abstract void onEvent(String eventName, NFBundle bundle);

    public abstract void logEvent(String eventName);

    public abstract void setUserProperty(String key, String value);

    /**
     * Ad revenue of one paid ad event.
     */
    public abstract void analyticsAdTaiChi(AdInfo info);

    public abstract void logCmpPopEvents();

    public abstract void setConsentMode();

    /**
     * The remote-config value of key as text; "" when unknown.
     */
    public abstract String getStrValue(String key);

    /**
     * The remote-config value of key as a number; 0 when there is no adapter or it is not one.
     */
    public static long GetLongValue(String key) {
        FBBase fbBase = GameEntry.FBBase();
        if (fbBase == null) {
            return 0;
        }
        try {
            return Long.parseLong(fbBase.getStrValue(key).trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
