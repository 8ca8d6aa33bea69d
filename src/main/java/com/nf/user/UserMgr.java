package com.nf.user;

import android.content.SharedPreferences;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.nf.util.NFSetting;
import com.nf.util.debug.NFDebug;

/**
 * What is known about the player: the ad-removal status (kept in settings as "AdBlocking"), the
 * remote config data the game pushed, and the splash switch.
 */
public class UserMgr {
    private boolean mDebug = false;
    private boolean mPropertiesSet = false;
    private boolean mIsOpenSplash = true;
    private JSONObject mRemoteConfigData;

    /**
     * The player's own debug switch; off unless set.
     */
    public boolean getDebug() {
        return mDebug;
    }

    /**
     * True once the game has pushed its remote config data, after which user properties go out.
     */
    public boolean getPropertiesSet() {
        return mPropertiesSet;
    }

    /**
     * Keeps the remote config data the game applied (a JSON object).
     */
    public void onPushRemoteConfigData(String json) {
        NFDebug.LogD("nf_common", "onPushRemoteConfigData:", json);
        JSONObject data = JSON.parseObject(json);
        if (data != null) {
            mRemoteConfigData = data;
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

    public void setIsOpenSplash(boolean isOpen) {
        mIsOpenSplash = isOpen;
    }
}
