package com.nf.user;

import android.content.SharedPreferences;

import com.alibaba.fastjson2.JSON;
import com.nf.util.NFSetting;
import com.nf.util.debug.NFDebug;

/**
 * What is known about the player: the ad-removal status (kept in settings as "AdBlocking") and whether
 * the game pushed its remote config data.
 */
public class UserMgr {
    private boolean mPropertiesSet = false;

    /**
     * No player debug switch is kept, so debug follows NFDebug's own flag.
     */
    public boolean getDebug() {
        return false;
    }

    /**
     * True once the game has pushed its remote config data, after which user properties go out.
     */
    public boolean getPropertiesSet() {
        return mPropertiesSet;
    }

    /**
     * The game applied its remote config data (a JSON object); an empty push changes nothing.
     */
    public void onPushRemoteConfigData(String json) {
        NFDebug.LogD("nf_common", "onPushRemoteConfigData:", json);
        if (JSON.parseObject(json) != null) {
            mPropertiesSet = true;
        }
    }

    public boolean getAdBlockingStatus() {
        SharedPreferences sp = NFSetting.GetPreferences();
        return sp != null && sp.getBoolean("AdBlocking", false);
    }

    public void setAdBlockingStatus(boolean isBlocking) {
        SharedPreferences sp = NFSetting.GetPreferences();
        if (sp != null) {
            sp.edit().putBoolean("AdBlocking", isBlocking).apply();
        }
    }

    /**
     * Nothing reads the splash switch, so it is not kept.
     */
    public void setIsOpenSplash(boolean isOpen) {
    }
}
