package com.nf.jni;

import com.nf.base.BaseAppActivity;
import com.nf.entry.GameEntry;
import com.nf.event.EventTrack;
import com.nf.util.NFBundle;
import com.nf.util.debug.NFDebug;
import com.unity3d.player.UnityPlayer;

/**
 * The delegate JniService hands the game's calls to. The methods here are the default behaviour;
 * a subclass overrides what it handles itself.
 */
public class JniBase {
    private static JniBase mDelegate;

    /**
     * When true, showAd goes to showAD here instead of to AdManager.
     */
    public boolean IsShowAdCustomize = false;

    public static JniBase getDelegate() {
        return mDelegate;
    }

    public static void setDelegate(JniBase delegate) {
        mDelegate = delegate;
    }

    /**
     * Starts the SDKs on the main thread after delayTime milliseconds.
     */
    public void InitSdk(int delayTime) {
        GameEntry.Handler().postMainDelayed(() -> {
            BaseAppActivity activity = (BaseAppActivity) GameEntry.ActivityMgr().getActivity();
            if (activity != null) {
                activity.initSdk();
            }
        }, delayTime);
    }

    /**
     * No leaderboard is known here, so the game falls back to all leaderboards.
     */
    public String getLeaderBoardId(int type) {
        return "";
    }

    public void customMethod(String eventType, String param) {
        NFDebug.LogD("nf_common", "JniBase customMethod eventType:", eventType, ",param:", param);
    }

    public void customMethod(String eventName, String eventType, String param) {
        GameEntry.Event().push(EventTrack.valueOf(eventName), eventType, param);
    }

    public String customMethodByString(String eventType, String param) {
        NFDebug.LogD("nf_common", "JniBase customMethodByString eventType:", eventType, ",param:", param);
        return "";
    }

    public String customMethodByString(String eventName, String eventType, String param) {
        Object dataObject = GameEntry.Event().getData(EventTrack.valueOf(eventName), eventType, param);
        if (dataObject != null) {
            return dataObject.toString();
        }
        return "";
    }

    public void onEventCount(String eventName, NFBundle bundle) {
        NFDebug.LogD("nf_common", "JniBase onEventCount:", eventName);
    }

    public void toPay(int productId, int payType) {
        NFDebug.LogD("nf_common", "JniBase toPay productId:", String.valueOf(productId), ",payType:", String.valueOf(payType));
    }

    public void UnitySendMessage(String obj, String method, String ms) {
        UnityPlayer.UnitySendMessage(obj, method, ms);
    }

    public void showAD(int adType, String placeId) {
        GameEntry.AdManager().showAd(adType, placeId);
    }

    public void showAD(int adType, String placeId, int px, int py) {
        GameEntry.AdManager().showAd(adType, placeId, px, py);
    }
}
