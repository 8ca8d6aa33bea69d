package com.nf.service;

import android.app.Activity;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.nf.CallBreakThree.R;
import com.nf.entry.GameEntry;
import com.nf.util.NFString;
import com.nf.util.debug.NFDebug;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's configuration, res/raw/gp_config.json: "Other" (key to string), "Admob", "AdScene" and
 * "Pay". It is read from the current activity on first use; until an activity is known nothing is
 * read and the next use tries again.
 */
public class ConfigService {
    private JSONObject mConfig;

    /**
     * The whole configuration, or null while it cannot be read.
     */
    public JSONObject GetConfig() {
        if (mConfig == null) {
            mConfig = load();
        }
        return mConfig;
    }

    /**
     * A value of the "Other" section; "" when the key or the configuration is missing.
     */
    public String getOtherString(String key) {
        JSONObject config = GetConfig();
        JSONObject other = config != null ? config.getJSONObject("Other") : null;
        String value = other != null ? other.getString(key) : null;
        return value != null ? value : "";
    }

    /**
     * A value of the "Other" section as a number; 0 when it is missing or empty.
     */
    public int getOtherStrToInt(String key) {
        String value = getOtherString(key);
        return value.isEmpty() ? 0 : Integer.parseInt(value.trim());
    }

    /**
     * Logs what is wrong with the configuration: unreadable, or "Other" keys left empty or still
     * holding the "NullOrEmpty" placeholder.
     */
    public void findConfigErrorLog() {
        JSONObject config = GetConfig();
        if (config == null) {
            NFDebug.LogE("nf_common", "gp_config is not loaded");
            return;
        }
        JSONObject other = config.getJSONObject("Other");
        if (other == null) {
            NFDebug.LogE("nf_common", "gp_config has no Other section");
            return;
        }
        for (String key : other.keySet()) {
            if (NFString.IsNullOrEmpty2(other.getString(key))) {
                NFDebug.LogE("nf_common", "gp_config Other " + key + " is not set");
            }
        }
    }

    private JSONObject load() {
        Activity activity = GameEntry.ActivityMgr().getActivity();
        if (activity == null) {
            return null;
        }
        try (InputStream in = activity.getResources().openRawResource(R.raw.gp_config)) {
            return JSON.parseObject(in, StandardCharsets.UTF_8);
        } catch (Exception e) {
            NFDebug.LogE("nf_common", e);
            return null;
        }
    }
}
