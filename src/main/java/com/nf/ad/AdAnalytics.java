package com.nf.ad;

import android.util.Log;

import com.nf.util.NFBundle;

import core.MainThreadExecutor;

import utils.StringUtil;

//推送广告打点数据
public class AdAnalytics {
    private static String _platform;
    private static long mInitTime; //广告初始化时间，单位毫秒

    //初始化开始打点
    public static void AnaInit() {
        mInitTime = System.currentTimeMillis();
        // Price and time are -1, so neither nf_time nor value is put.
        Analytics("init", "","","","",-1, -1);
    }

    //初始化成功打点
    public static void AnaInitSuccess() {
        // Time is measured from the last AnaInit call, e.g. 1500 ms elapsed reports nf_time 1.5.
        Analytics("init_success", "","","","",-1, System.currentTimeMillis() - mInitTime);
    }

    /**
     * Logs but still sends when _platform or adType is empty. Empty strings are left out of the
     * event, as is a time below 0 or a price of 0 or less.
     */
    public static void Analytics(String adType, String name, String value, String source, String error,  double price, long time)
    {
        if (StringUtil.isEmpty(_platform)) {
            Log.e("nf_ad_lib", "_platform is null");
        }

        if (adType==null) {
            Log.e("nf_ad_lib", "adType is null");
        }

        NFBundle bundle = NFBundle.obtain("ad_platform", _platform);
        bundle.eventName = "nf_ad_event";
        bundle.putString("nf_type",adType);

        if (!StringUtil.isEmpty(name)) {
            bundle.putString("nf_name", name);
        }

        if (!StringUtil.isEmpty(value)) {
            bundle.putString("nf_value", value);
        }

        if (!StringUtil.isEmpty(source)){
            bundle.putString("nf_source", source);
        }

        if (!StringUtil.isEmpty(error)){
            bundle.putString("nf_error", error);
        }

        if(time >= 0){
            // Milliseconds become seconds, e.g. time 2350 gives nf_time 2.35.
            bundle.mBundle.putDouble("nf_time", time / 1000.0);
        }

        //上报收益
        if(price > 0){
            bundle.mBundle.putDouble("value",price);
        }

        if(MainThreadExecutor.getAnalytics() != null){
            MainThreadExecutor.getAnalytics().logEvent("nf_ad_event", bundle);
        }
        // The bundle is recycled even when no analytics object exists, so it must not be kept
        // after this call.
        bundle.recycle();
    }

    //设置广告平台
    public static void SetPlatform(String platform) {
        // Set this before any event; until then every event logs an error and carries the empty
        // platform.
        _platform = platform;
    }
}
