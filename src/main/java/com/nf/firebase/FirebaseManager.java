package com.nf.firebase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.activity.result.c_2;

import base.AnalyticsAdapter;

import cache.CacheHelper;

import cmp.CmpAdapter;

import com.callbreak.three.R;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nf.ad.AdInfo;
import com.nf.event.NFEvent;
import com.nf.model.AnalyticsConfig;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import core.LibraryManager;

import h7.e_2;

import j9.f_2;
import j9.i_2;

import java.util.EnumMap;
import java.util.List;

import stats.RevenueTracker;

import util.AppSettings;
import util.Logger;
import util.PrefsUtil;
import util.StringUtil;

/**
 * Firebase Analytics adapter. Events arrive through the overrides or "Firebase_onEvent"
 * notifications. All logging passes through logEventInternal, which drops events while analytics
 * is null.
 */
public class FirebaseManager extends AnalyticsAdapter {

    @SuppressLint("StaticFieldLeak")
    public static FirebaseManager instance;
    public FirebaseAnalytics analytics;

    public FirebaseManager() {
        super();
        LogVersionName("nf_firebase_lib", "com.nf.firebase.BuildConfig");
    }

    /**
     * Payload layout by type. "LogEvent_NFBundle" carries the name at 0 and an NFBundle at 1.
     * "LogEvent_AdInfo" carries an AdInfo at 0. "UserProperty" carries the name and value. Any
     * other type carries the name at 0 and a plain Bundle at 1.
     */
    private void onEvent(NFEvent event) {
        if (event != null) {
            if (event.mType.equals("LogEvent_NFBundle")) {
                NFBundle nfBundle = (NFBundle) event.getObject(1);
                String eventName = event.getString(0);
                // Logging a clone keeps the logged params separate from the sender's bundle.
                // Bundle.clone is a shallow copy.
                Bundle firebaseBundle = (Bundle) nfBundle.bundle.clone();
                logEventInternal(firebaseBundle, eventName);
            } else if (event.mType.equals("LogEvent_AdInfo")) {
                AdInfo info = (AdInfo) event.getObject(0);
                logAdImpression(info);
            } else if (event.mType.equals("UserProperty")) {
                String name = event.getString(0);
                String value = event.getString(1);
                setUserProperty(name, value);
            } else {
                String eventName = event.getString(0);
                Bundle firebaseBundle = (Bundle) event.getObject(1);
                logEventInternal(firebaseBundle, eventName);
            }
        }
    }

    /**
     * Remote config and token failures are caught as Throwable, logged and posted as
     * "LogException". ready is still set and CMP events are still sent afterwards.
     */
    public static void initialize(Activity activity, CacheHelper cacheHelper) {

        if (instance == null) {
            instance = new FirebaseManager();
            // The adapter is registered once, on first creation only.
            LibraryManager.getAdapters().addAdapter("nf_firebase_lib", instance);
        }

        FirebaseManager adapter = instance;
        if (adapter.mActivity == null) {
            adapter.mActivity = activity;
        }

        NFNotification.Subscribe("Firebase_onEvent", adapter, "onEvent");
        mCacheHelper = cacheHelper;
        e_2.f(adapter.mActivity);
        adapter.timeout = LibraryManager.getSettings().GetOtherInteger("lib_firebase_timeout");
        // A zero timeout setting falls back to 60. It is later passed to configSettings.a.
        if (adapter.timeout == 0){
            adapter.timeout = 60;
        }
        adapter.analytics = FirebaseAnalytics.getInstance(adapter.mActivity);
        // The config is loaded only if it is absent and a context exists, so AppSettings.channel
        // is read after loading.
        if (AppSettings.config == null && AppSettings.appContext != null) {
            AppSettings.loadConfig();
        }
        adapter.analytics.a.zzb("Channel", AppSettings.channel);
        adapter.analytics.a.zza(true);
        adapter.analytics.a.zzb("allow_personalized_ads", "true");
        try {
            boolean isFireToken = AppSettings.getBool(R.bool.lib_firebase_config_token);
            adapter.remoteConfig = e_2.c().b(i_2.class).c("firebase");
            f_2.a_2 configSettings = new f_2.a_2();
            if (Logger.debugEnabled) {
                // Debug logging also sets configSettings.b(10L).
                configSettings.b(10L);
            }
            configSettings.a(adapter.timeout);
            f_2 settings = new f_2(configSettings);
            // Applies the settings on the remote config executor.
            j9.e_2 remoteConfig = adapter.remoteConfig;
            // The settings are applied as a task on remoteConfig.c. The following calls do not
            // wait for it.
            Tasks.call(remoteConfig.c, new j9.d_2(0, remoteConfig, settings));
            adapter.remoteConfig.f();
            adapter.readRemoteConfig();
            adapter.applyRemoteConfig();

            // The token is requested only when the lib_firebase_config_token resource is true.
            if (isFireToken) {
                // Requests a fresh token from the installations component.
                ((o8.e_2) e_2.c().b(o8.f_2.class)).a(true).addOnCompleteListener(new c_2());
            }

        } catch (Throwable e) {
            Logger.logError("mFirebaseRemoteConfig==" + adapter.remoteConfig);
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
            e.printStackTrace();
        }

        adapter.ready = true;
        adapter.logCmpPopEvents();
    }

    @Override
    public final void setUserProperty(String key, String value) {
        if (analytics != null) {
            analytics.a.zzb(key, value);
        }
    }

    @Override
    public final void logEvent(String eventName) {
        logEventInternal(null, eventName);
    }

    @Override
    public final void logEventWithBundle(String eventName, NFBundle nfBundle) {
        Bundle firebaseBundle = (Bundle) nfBundle.bundle.clone();
        logEventInternal(firebaseBundle, eventName);
    }

    @Override
    public final void logAdImpression(AdInfo info) {
        // The same params bundle is logged under each name below. mAdPlatform must be non-null.
        // Empty optional fields are left out.
        Bundle params = new Bundle();
        double revenue = info.mRevenue;
        params.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        params.putString("ad_platform", info.mAdPlatform);
        if (!StringUtil.isEmpty(info.adSourceName))
            params.putString("ad_source", info.adSourceName);
        if (!StringUtil.isEmpty(info.mNetWorkId))
            params.putString("adNetwork", info.mNetWorkId);
        if (!StringUtil.isEmpty(info.mFormat))
            params.putString("ad_format", info.mFormat);
        if (!StringUtil.isEmpty(info.adUnitId))
            params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, info.adUnitId);

        // AD_IMPRESSION is skipped for "admob" impressions.
        if (!info.mAdPlatform.equals("admob")) {
            logEventInternal(params, FirebaseAnalytics.Event.AD_IMPRESSION);
        }

        //总广告收益 各项事件 恒定发送
        logEventInternal(params, "Ad_Impression_Revenue");

        // ltvState caches whether "Total_Ads_Revenue" configs exist: 4 means none and 5 means
        // present. Any other value triggers one lookup and stores the result, and later calls do
        // not look again.
        boolean isLTV = false;
        if (LibraryManager.getConfigStore().ltvState == 4) {
            isLTV = false;
        } else if (LibraryManager.getConfigStore().ltvState == 5) {
            isLTV = true;
        } else {
            List<AnalyticsConfig> event = LibraryManager.getConfigStore().getConfigs("Total_Ads_Revenue");
            if (event == null) {
                LibraryManager.getConfigStore().ltvState = 4;
                isLTV = false;
            } else  {
                LibraryManager.getConfigStore().ltvState = 5;
                isLTV = true;
            }
        }
        if (!isLTV) {
            SharedPreferences sp = PrefsUtil.getPreferences();
            // Revenue accumulates as a float in "TaichiTroasCache" until the total reaches 0.01.
            // It is then logged as "Total_Ads_Revenue_001" and reset to 0. For example, 0.004 +
            // 0.004 stores 0.008, and the next 0.004 sends about 0.012. If the preferences are
            // null, the sum starts from 0.
            float troasRevenue = sp != null ? sp.getFloat("TaichiTroasCache", 0.0f) : 0;
            troasRevenue += revenue;
            if (troasRevenue >= 0.01) { //发送
                Bundle troasBundle = new Bundle();
                troasBundle.putDouble(FirebaseAnalytics.Param.VALUE, troasRevenue);
                troasBundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                logEventInternal(troasBundle, "Total_Ads_Revenue_001");
                PrefsUtil.putFloat("TaichiTroasCache", 0.0f);
            } else { //存
                PrefsUtil.putFloat("TaichiTroasCache", troasRevenue);
            }
        } else {
            RevenueTracker manager = LibraryManager.getRevenueTracker();
            List<AnalyticsConfig> configs = LibraryManager.getConfigStore().getConfigs("Total_Ads_Revenue");
            if (configs != null) {
                for (AnalyticsConfig config : configs) {
                    // Only configs with Status 1 and TimeType 103 receive revenue, added once with
                    // 1 and once with 2.
                    if (config.Status == 1 && config.TimeType == 103) {
                        manager.addRevenue(config, 1, revenue);
                        manager.addRevenue(config, 2, revenue);
                    }
                }
            }
        }
    }

    @Override
    public final void logCmpPopEvents() {
        // Runs only when the "nf_google_cmp_lib" adapter is registered. Show and status are each
        // sent once and then cleared to "", so they are not resent. source is not cleared.
        CmpAdapter manager = (CmpAdapter) LibraryManager.getAdapters().getAdapter("nf_google_cmp_lib");
        if (manager != null) {
            String source = PrefsUtil.getString("cmp_pop_source");
            String cmpAction = PrefsUtil.getString("cmp_pop_status");
            String cmpPopResult = PrefsUtil.getString("cmp_pop_show");
            if (!StringUtil.isEmpty(cmpPopResult)) {
                Bundle bundle = new Bundle();
                bundle.putString("result", cmpPopResult);
                bundle.putString("source", source);
                logEventInternal(bundle, "cmp_pop_show");
                PrefsUtil.putString("cmp_pop_show", "");
            }

            if (!StringUtil.isEmpty(cmpAction)) {
                Bundle bundle = new Bundle();
                bundle.putString("action", cmpAction);
                bundle.putString("source", source);
                logEventInternal(bundle, "cmp_pop_status");
                PrefsUtil.putString("cmp_pop_status", "");
            }
        }
    }

    @Override
    public final void setConsentMode() {
        if (analytics != null) {
            String purposeConsents = "";
            SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(PrefsUtil.context);
            if (pre != null)
                purposeConsents = pre.getString("IABTCF_PurposeConsents", "");
            Logger.logValue("nf_firebase_lib", "purposeConsents=", purposeConsents);
            // Index i of the IAB TCF string holds purpose i+1. A string shorter than a checked
            // index denies that type. For example, "1" grants only ad storage, and "1111111111"
            // grants all four. An empty string skips setConsent entirely, leaving the previous
            // consent in place.
            if (!StringUtil.isEmpty(purposeConsents)) {
                boolean adStorage = String.valueOf(purposeConsents.charAt(0)).equals("1");//PURPOSES=1
                boolean adUserData = purposeConsents.length() > 6 && purposeConsents.charAt(0) == '1' && purposeConsents.charAt(6) == '1';//PURPOSES=1,7
                boolean adPersonalization = purposeConsents.length() > 3 && purposeConsents.charAt(2) == '1' && purposeConsents.charAt(3) == '1'; //PURPOSES==3,4
                boolean analyticsStorage = purposeConsents.length() > 9 && purposeConsents.charAt(6) == '1' && purposeConsents.charAt(8) == '1' && purposeConsents.charAt(9) == '1';//PURPOSES=7,9,10
                Logger.logFourValues("nf_firebase_lib", "adStorage=" , Logger.boolToString(adStorage),
                        "，adUserData=", Logger.boolToString(adUserData),
                        ",adPersonalization=", Logger.boolToString(adPersonalization),
                        ",analyticsStorage=" , Logger.boolToString(analyticsStorage));

                EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> newState = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
                newState.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, analyticsStorage ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
                newState.put(FirebaseAnalytics.ConsentType.AD_STORAGE, adStorage ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
                newState.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, adUserData ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
                newState.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, adPersonalization ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);

                analytics.setConsent(newState);
            }
        }
    }

    /**
     * params may be null, as logEvent passes. Events are dropped while analytics is null.
     */
    public final void logEventInternal(Bundle params, String eventName) {
        if (Logger.debugEnabled) {
            if (params != null) {
                Logger.logTwoValues("nf_firebase_lib", "logEventNoRun 1 eventName=", eventName, "; params=", Logger.debugEnabled ? params.toString() : "");
            } else {
                Logger.logValue("nf_firebase_lib", "logEventNoRun 2 eventName=", eventName);
            }
        }
        if (analytics != null) {
            analytics.a.zza(eventName, params);
        }
    }
}
