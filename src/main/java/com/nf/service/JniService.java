/*
 * Static bridge the game calls into for platform services: ad calls go to the ad manager, login
 * goes to the share delegate, device queries go to utility helpers and activity-level actions go
 * to the stored activity. init must run first, because it registers the singleton as its own
 * delegate and stores the activity that initSdk, hideLogo, isIphoneX, vibrate, joinQQGroup and
 * subscribeState dereference. Several entry points are empty or return fixed values, so callers
 * get no effect or a constant result from them.
 */
package com.nf.service;

import android.content.Intent;
import android.net.Uri;

import com.nf.analytics.um.UMShareBase;
import com.nf.base.BaseAppActivity;
import com.nf.constant.ParamValues;
import com.nf.entry.GameEntry;
import com.nf.jni.JniBase;
import com.nf.util.AppInfoUtil;
import com.nf.util.DeviceUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFSetting;
import com.nf.util.ScreenUtil;
import com.nf.util.debug.NFDebug;

public class JniService extends JniBase {

    /**
     * Set only by init and null until then.
     */
    private static BaseAppActivity appActivity;

    private static final JniService instance = new JniService();

    public static boolean isDebug = false;

    public static void init(BaseAppActivity activity) {
        instance.setDelegate(instance);
        appActivity = activity;
    }

    /**
     * The delay argument is not used; SDK init starts immediately on the stored activity.
     */
    public static void initSdk(int delay) {
        appActivity.initSdk();
    }

    @Override
    public void onEventCount(String eventName, NFBundle bundle) {

    }

    @Override
    public void customMethod(String cmd, String data) {

    }

    public static String GetDeviceIdAS() {
        return "";
    }

    public static void hideLogo() {
        appActivity.hideLogo();
    }

    public static String getChannel() {
        return AppInfoUtil.GetChannelId();
    }

    public static boolean isIphoneX() {

        return ScreenUtil.hasNotchInScreen(appActivity);
    }

    public static boolean isVisitor() {
        return true;
    }

    /**
     * Skipped silently when no share delegate is registered.
     */
    public static void onLogin(int loginType) {
        if (UMShareBase.getDelegate() != null)
            UMShareBase.getDelegate().onLogin(loginType);
    }

    /**
     * Only type and adname reach the ad manager; from and to are dropped.
     */
    public static void showAd(int type, String adname, int from, int to) {
        GameEntry.AdManager().showAd(type, adname);
    }

    public static void closeAd(int type) {
        GameEntry.AdManager().closeAd(type);
    }

    public static void onLoadAd(int type, String value) {
        GameEntry.AdManager().onLoadAd(type, value);
    }

    public static void buylyCatchException(String data) {

    }

    public static boolean checkAd(int type, String value) {
        return GameEntry.AdManager().checkAd(type, value);
    }

    public static void vibrate(int milliseconds) {
        DeviceUtil.vibrator(appActivity, milliseconds);
    }

    public static void exitGame(int type) {

    }

    public static void pushUserData(String value) {

    }

    public static void toShare(String value1, String value2, String value3) {

    }

    /**
     * The group key is appended unencoded to the end of the query.
     */
    public static boolean joinQQGroup(String key) {
        // startActivity throws when nothing can handle the link scheme, and the catch turns that
        // into false instead of a crash.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            appActivity.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    public static void setUserLevelAndroid(int lv) {
    }

    public static void subscribeState(String state) {
        appActivity.subscribeState(state);
    }

    /**
     * Reports the seconds since the stored open time, then clears it, so later calls return early
     * until a new time is stored. Example: stored 5000 ms and now 125000 ms gives (125000 - 5000)
     * / 1000 = 120.
     */
    public static void StatOpenAppTime(String type, String key) {
        long nowTime = System.currentTimeMillis();
        long openTime = NFSetting.GetLong("OpenAppTime", 0);
        // Zero means no open time was recorded or it was already reported.
        if (openTime == 0) {
            return;
        }
        long saveValue = (nowTime - openTime) / 1000;
        NFDebug.LogD("" + saveValue);

        NFBundle bundle = NFBundle.Create();
        bundle.putBundle("save_time", saveValue);
        bundle.putBundle("nf_network", key);
        // The event is dropped when no analytics base exists, but the stored time is still reset
        // below.
        if (GameEntry.FBBase() != null) {
            GameEntry.FBBase().onEvent(type, bundle);
        }
        bundle.recycle();
        NFSetting.SetLong("OpenAppTime", 0);
    }

    public static void downloadApp(String url) {

    }

    /**
     * returnUrl is ignored, and the stored update-state integer is returned as its decimal string.
     */
    public static String GooglePlayCoreUpdate(String returnUrl) {
        int value = NFSetting.GetInt(ParamValues.FB_APP_UPDATEState);
        return value + "";
    }

}
