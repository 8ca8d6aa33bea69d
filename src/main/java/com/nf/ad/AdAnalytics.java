/*
 * Builds one analytics event named nf_ad_event for each call and hands it to the FBBase service
 * from GameEntry. Analytics copies the current platform, the ad type and each non-empty optional
 * field into a pooled NFBundle, sends it, then recycles the bundle. AnaInit stores a start time
 * that AnaInitSuccess subtracts, so AnaInit has to run first for the reported duration to mean
 * anything.
 */
package com.nf.ad;

import android.util.Log;

import com.nf.util.NFBundle;

import com.nf.entry.GameEntry;

import com.nf.util.NFString;

//推送广告打点数据
public class AdAnalytics {
    private static String _platform;
    private static long mInitTime; //广告初始化时间，单位毫秒

    //初始化开始打点
    public static void AnaInit() {
        mInitTime = System.currentTimeMillis();
        Analytics("init", "","","","",-1, -1);
    }

    //初始化成功打点
    public static void AnaInitSuccess() {
        Analytics("init_success", "","","","",-1, System.currentTimeMillis() - mInitTime);
    }

    public static void Analytics(String adType, String name, String value, String source, String error,  double price, long time)
    {
        // A missing platform or ad type is only logged; the event is still built and sent.
        if (NFString.IsNullOrEmpty(_platform)) {
            Log.e("nf_ad_lib", "_platform is null");
        }

        if (adType==null) {
            Log.e("nf_ad_lib", "adType is null");
        }

        NFBundle bundle = NFBundle.Create("ad_platform", _platform);
        bundle.eventName = "nf_ad_event";
        bundle.putString("nf_type",adType);

        if (!NFString.IsNullOrEmpty(name)) {
            bundle.putString("nf_name", name);
        }

        if (!NFString.IsNullOrEmpty(value)) {
            bundle.putString("nf_value", value);
        }

        if (!NFString.IsNullOrEmpty(source)){
            bundle.putString("nf_source", source);
        }

        if (!NFString.IsNullOrEmpty(error)){
            bundle.putString("nf_error", error);
        }

        // A negative time, such as the -1 passed by AnaInit, leaves nf_time out; otherwise
        // milliseconds become seconds, so 1500 becomes 1.5.
        if(time >= 0){
            bundle.mBundle.putDouble("nf_time", time / 1000.0);
        }

        //上报收益
        if(price > 0){
            bundle.mBundle.putDouble("value",price);
        }

        // Without an FBBase service the event is dropped, but the bundle is recycled either way.
        if(GameEntry.FBBase() != null){
            GameEntry.FBBase().onEvent("nf_ad_event", bundle);
        }
        bundle.recycle();
    }

    //设置广告平台
    public static void SetPlatform(String platform) {
        _platform = platform;
    }
}
