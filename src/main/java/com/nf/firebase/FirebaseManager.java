/*
 * Connects Firebase Analytics and Remote Config to the game's event system. Init or initialize
 * creates the singleton and registers it. It subscribes to "Firebase_onEvent" notifications and
 * FirebaseEvent tracks, starts FirebaseApp and analytics, configures Remote Config, then runs
 * readRemoteConfig and applyRemoteConfig. That pair hands the values to the AdMob and splash
 * modules and to the Init callback. Every logging path, from events, ad revenue or CMP results,
 * ends in logEventInternal. Ad revenue also builds running totals in the settings store.
 * setConsentMode derives analytics consent from the IAB TCF purpose string.
 */
package com.nf.firebase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.installations.FirebaseInstallations;

import com.nf.analytics.FBBase;

import com.nf.cinterface.CallBackObj;

import com.nf.base.CMPBase;

import com.callbreak.three.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nf.ad.AdInfo;
import com.nf.event.NFEvent;
import com.nf.model.AnalyticsConfig;
import com.nf.model.FBCData;
import com.nf.model.NFList;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import com.nf.entry.GameEntry;

import com.nf.event.EventTrack;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson2.JSON;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.nf.constant.ParamValues;

import com.nf.event.OnEventAction;

import com.nf.util.AppInfoUtil;
import com.nf.util.debug.NFDebug;
import com.nf.util.NFSetting;
import com.nf.util.NFString;

public class FirebaseManager extends FBBase implements OnEventAction {

    @SuppressLint("StaticFieldLeak")
    public static FirebaseManager instance;
    /**
     * Null until initialize runs; setUserProperty, logEventInternal and setConsentMode check it,
     * so calls made earlier are dropped.
     */
    public FirebaseAnalytics analytics;
    public FirebaseRemoteConfig remoteConfig;
    /** Remote config fetch timeout in seconds (gp_config "lib_firebase_timeout", else 60). */
    public int timeout;
    /**
     * Set at the end of initialize even when the remote config block threw.
     */
    public boolean ready;
    /** 4: no "Total_Ads_Revenue" configs, 5: configs present, other: not looked up yet. */
    public int ltvState;
    /** The callback of Init; it gets the remote-config values once they are read. */
    private static CallBackObj<NFList<FBCData>> mInitCallback;
    /** The XML resource holding the remote-config defaults. */
    private static int mDefaultsXml;
    /** The values readRemoteConfig read, in the order the remote config listed them. */
    private NFList<FBCData> mRemoteData;

    public FirebaseManager() {
        super();
        logVersionName("nf_firebase_lib", "com.nf.firebase.BuildConfig");
    }

    /**
     * Payload layout by type: LogEvent_NFBundle has name at string 0 and NFBundle at object 1;
     * LogEvent_AdInfo has AdInfo at object 0; UserProperty has strings 0 and 1. A null event is
     * ignored.
     */
    private void onEvent(NFEvent event) {
        if (event != null) {
            if (event.mType.equals("LogEvent_NFBundle")) {
                NFBundle nfBundle = (NFBundle) event.getObject(1);
                String eventName = event.getString(0);
                // Logs a shallow copy, so later changes to the NFBundle do not affect the logged
                // params.
                Bundle firebaseBundle = (Bundle) nfBundle.mBundle.clone();
                logEventInternal(firebaseBundle, eventName);
            } else if (event.mType.equals("LogEvent_AdInfo")) {
                AdInfo info = (AdInfo) event.getObject(0);
                analyticsAdTaiChi(info);
            } else if (event.mType.equals("UserPropertiesNBundle")) {
                // Every key of the NFBundle at 0 becomes a user property.
                NFBundle nfBundle = (NFBundle) event.getObject(0);
                for (String key : nfBundle.mBundle.keySet()) {
                    // String.valueOf turns a value of 5 into "5" and a null value into "null".
                    setUserProperty(key, String.valueOf(nfBundle.mBundle.get(key)));
                }
            } else if (event.mType.equals("UserProperty")) {
                String name = event.getString(0);
                String value = event.getString(1);
                setUserProperty(name, value);
            } else {
                // Any unlisted type falls here and must carry a name at string 0 and a plain
                // Bundle at object 1, or the cast fails.
                String eventName = event.getString(0);
                Bundle firebaseBundle = (Bundle) event.getObject(1);
                logEventInternal(firebaseBundle, eventName);
            }
        }
    }

    @Override
    public void onEventAction(NFEvent event) {
        // EventTrack.FirebaseEvent pushes carry the same types as the notifications.
        onEvent(event);
    }

    /**
     * Sets the remote-config defaults from the XML resource defaultsXml, fetches and activates,
     * and hands every value to callback as an NFList of FBCData (key, value, source).
     */
    public static void Init(int defaultsXml, CallBackObj<NFList<FBCData>> callback) {
        // Stored before initialize because setDefaultsAsync reads it; calling initialize directly
        // reuses the last value stored.
        mDefaultsXml = defaultsXml;
        initialize(GameEntry.ActivityMgr().getActivity(), callback);
    }

    public static void initialize(Activity activity, CallBackObj<NFList<FBCData>> callback) {

        // The first call creates and registers the adapter as "nf_firebase". Later calls reuse it
        // and its first activity but run the rest of the setup again.
        if (instance == null) {
            instance = new FirebaseManager();
            GameEntry.Adapter().addAdapters("nf_firebase", instance);
        }

        FirebaseManager adapter = instance;
        if (adapter.mActivity == null) {
            adapter.mActivity = activity;
        }

        NFNotification.Subscribe("Firebase_onEvent", adapter, "onEvent");
        GameEntry.Event().subscribe(EventTrack.FirebaseEvent, adapter);
        mInitCallback = callback;
        // The default FirebaseApp must exist before FirebaseAnalytics and FirebaseRemoteConfig
        // instances are requested below.
        FirebaseApp.initializeApp(adapter.mActivity);
        adapter.timeout = GameEntry.ConfigService().getOtherStrToInt("lib_firebase_timeout");
        // A zero timeout setting falls back to 60. It is later passed to setFetchTimeoutInSeconds.
        if (adapter.timeout == 0){
            adapter.timeout = 60;
        }
        adapter.analytics = FirebaseAnalytics.getInstance(adapter.mActivity);
        // Tags every analytics user with the app's channel id.
        adapter.analytics.setUserProperty("Channel", AppInfoUtil.GetChannelId());
        adapter.analytics.setAnalyticsCollectionEnabled(true);
        adapter.analytics.setUserProperty("allow_personalized_ads", "true");
        try {
            boolean isFireToken = AppInfoUtil.GetResBool(R.bool.lib_firebase_config_token);
            adapter.remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
            if (NFDebug.IsDebug()) {
                // Debug logging also sets a minimum fetch interval of 10 seconds.
                configSettings.setMinimumFetchIntervalInSeconds(10L);
            }
            configSettings.setFetchTimeoutInSeconds(adapter.timeout);
            FirebaseRemoteConfigSettings settings = configSettings.build();
            // Applies the settings on the remote config executor.
            FirebaseRemoteConfig remoteConfig = adapter.remoteConfig;
            // The settings are applied as a task of the remote config. The following calls do not
            // wait for it.
            remoteConfig.setConfigSettingsAsync(settings);
            remoteConfig.setDefaultsAsync(mDefaultsXml);
            // The fetchAndActivate task is not awaited either, so readRemoteConfig sees the values
            // active at that moment, which may not include this fetch.
            adapter.remoteConfig.fetchAndActivate();
            adapter.readRemoteConfig();
            adapter.applyRemoteConfig();

            // Runs only when the boolean resource lib_firebase_config_token is true; the listener
            // logs either the token or the exception.
            if (isFireToken) {
                // Requests a fresh token from the installations component.
                FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener(task -> NFDebug.LogD("nf_firebase", "installation token=", task.isSuccessful() ? task.getResult().getToken() : NFDebug.LogStr(task.getException())));
            }

        } catch (Throwable e) {
            NFDebug.LogE("mFirebaseRemoteConfig==" + adapter.remoteConfig);
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
            e.printStackTrace();
        }

        adapter.ready = true;
        // CMP results saved earlier are logged once analytics is set up.
        adapter.logCmpPopEvents();
    }

    @Override
    public final void setUserProperty(String key, String value) {
        if (analytics != null) {
            analytics.setUserProperty(key, value);
        }
    }

    @Override
    public final void logEvent(String eventName) {
        logEventInternal(null, eventName);
    }

    @Override
    public final void onEvent(String eventName, NFBundle nfBundle) {
        Bundle firebaseBundle = (Bundle) nfBundle.mBundle.clone();
        logEventInternal(firebaseBundle, eventName);
    }

    @Override
    public final void analyticsAdTaiChi(AdInfo info) {
        // Value and currency are always set, with currency fixed to USD; each optional field is
        // added only when it is non-empty.
        Bundle params = new Bundle();
        double revenue = info.mRevenue;
        params.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        params.putString("ad_platform", info.mAdPlatform);
        if (!NFString.IsNullOrEmpty(info.adSourceName))
            params.putString("ad_source", info.adSourceName);
        if (!NFString.IsNullOrEmpty(info.mNetWorkId))
            params.putString("adNetwork", info.mNetWorkId);
        if (!NFString.IsNullOrEmpty(info.mFormat))
            params.putString("ad_format", info.mFormat);
        if (!NFString.IsNullOrEmpty(info.adUnitId))
            params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, info.adUnitId);

        // Platforms other than "admob" also log the standard ad_impression event.
        if (!info.mAdPlatform.equals("admob")) {
            logEventInternal(params, FirebaseAnalytics.Event.AD_IMPRESSION);
        }

        //总广告收益 各项事件 恒定发送
        logEventInternal(params, "Ad_Impression_Revenue");

        // The first call decides from the Total_Ads_Revenue config and caches the result in
        // ltvState as 4 or 5. Later calls skip the lookup, so a changed config is not seen by this
        // instance.
        boolean isLTV = false;
        if (this.ltvState == 4) {
            isLTV = false;
        } else if (this.ltvState == 5) {
            isLTV = true;
        } else {
            List<AnalyticsConfig> configs = this.getConfigs("Total_Ads_Revenue");
            // Only null means "no configs": a value that parses to an empty list still sets state
            // 5.
            if (configs == null) {
                this.ltvState = 4;
                isLTV = false;
            } else  {
                this.ltvState = 5;
                isLTV = true;
            }
        }
        if (!isLTV) {
            SharedPreferences sp = NFSetting.GetPreferences();
            // Revenue builds up in the float "TaichiTroasCache". For example, a cached 0.004 plus
            // 0.003 gives 0.007, which is stored; a further 0.005 gives 0.012. At 0.012,
            // Total_Ads_Revenue_001 is logged with 0.012 and the cache is reset. += narrows the
            // sum to float.
            float troasRevenue = sp != null ? sp.getFloat("TaichiTroasCache", 0.0f) : 0;
            troasRevenue += revenue;
            if (troasRevenue >= 0.01) { //发送
                Bundle troasBundle = new Bundle();
                troasBundle.putDouble(FirebaseAnalytics.Param.VALUE, troasRevenue);
                troasBundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                logEventInternal(troasBundle, "Total_Ads_Revenue_001");
                NFSetting.SetFloat("TaichiTroasCache", 0.0f);
            } else { //存
                NFSetting.SetFloat("TaichiTroasCache", troasRevenue);
            }
        } else {
            List<AnalyticsConfig> configs = this.getConfigs("Total_Ads_Revenue");
            if (configs != null) {
                for (AnalyticsConfig config : configs) {
                    // Only configs with Status 1 and TimeType 103 count; each one adds the revenue
                    // to both total kinds, 1 and 2.
                    if (config.Status == 1 && config.TimeType == 103) {
                        addRevenue(config, 1, revenue);
                        addRevenue(config, 2, revenue);
                    }
                }
            }
        }
    }

    @Override
    public final void logCmpPopEvents() {
        // Runs only when the "nf_google_cmp" adapter is registered. Show and status are each
        // sent once and then cleared to "", so they are not resent. source is not cleared.
        CMPBase manager = (CMPBase) GameEntry.Adapter().getBase("nf_google_cmp");
        if (manager != null) {
            String source = NFSetting.GetString("cmp_pop_source");
            String cmpAction = NFSetting.GetString("cmp_pop_status");
            String cmpPopResult = NFSetting.GetString("cmp_pop_show");
            if (!NFString.IsNullOrEmpty(cmpPopResult)) {
                Bundle bundle = new Bundle();
                bundle.putString("result", cmpPopResult);
                bundle.putString("source", source);
                logEventInternal(bundle, "cmp_pop_show");
                NFSetting.SetString("cmp_pop_show", "");
            }

            if (!NFString.IsNullOrEmpty(cmpAction)) {
                Bundle bundle = new Bundle();
                bundle.putString("action", cmpAction);
                bundle.putString("source", source);
                logEventInternal(bundle, "cmp_pop_status");
                NFSetting.SetString("cmp_pop_status", "");
            }
        }
    }

    @Override
    public final void setConsentMode() {
        if (analytics != null) {
            String purposeConsents = "";
            // IAB TCF values are kept in the default shared preferences, not in the NFSetting
            // store.
            SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(mActivity);
            if (pre != null)
                purposeConsents = pre.getString("IABTCF_PurposeConsents", "");
            NFDebug.LogD("nf_firebase_lib", "purposeConsents=", purposeConsents);
            if (!NFString.IsNullOrEmpty(purposeConsents)) {
                boolean adStorage = String.valueOf(purposeConsents.charAt(0)).equals("1");//PURPOSES=1
                boolean adUserData = purposeConsents.length() > 6 && purposeConsents.charAt(0) == '1' && purposeConsents.charAt(6) == '1';//PURPOSES=1,7
                boolean adPersonalization = purposeConsents.length() > 3 && purposeConsents.charAt(2) == '1' && purposeConsents.charAt(3) == '1'; //PURPOSES==3,4
                boolean analyticsStorage = purposeConsents.length() > 9 && purposeConsents.charAt(6) == '1' && purposeConsents.charAt(8) == '1' && purposeConsents.charAt(9) == '1';//PURPOSES=7,9,10
                NFDebug.LogD("nf_firebase_lib", "adStorage=" , NFDebug.LogStr(adStorage),
                        "，adUserData=", NFDebug.LogStr(adUserData),
                        ",adPersonalization=", NFDebug.LogStr(adPersonalization),
                        ",analyticsStorage=" , NFDebug.LogStr(analyticsStorage));

                // All four consent types are set on each call; a string too short for a check
                // yields DENIED for that type.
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
     * Params may be null, which logs the event with no parameters. The debug log is written before
     * analytics is checked, so it appears even when the event is dropped.
     */
    public final void logEventInternal(Bundle params, String eventName) {
        if (NFDebug.IsDebug()) {
            if (params != null) {
                NFDebug.LogD("nf_firebase_lib", "logEventNoRun 1 eventName=", eventName, "; params=", NFDebug.IsDebug() ? params.toString() : "");
            } else {
                NFDebug.LogD("nf_firebase_lib", "logEventNoRun 2 eventName=", eventName);
            }
        }
        if (analytics != null) {
            analytics.logEvent(eventName, params);
        }
    }

    /**
     * Reads every remote-config value, with its source, into mRemoteData.
     */
    private void readRemoteConfig() {
        // Builds a new list on each call and replaces mRemoteData.
        NFList<FBCData> list = new NFList<>();
        for (Map.Entry<String, FirebaseRemoteConfigValue> entry : remoteConfig.getAll().entrySet()) {
            FBCData data = new FBCData();
            data.mKey = entry.getKey();
            data.mValue = entry.getValue().asString();
            // getSource tells whether the value came from the remote fetch, the in-app defaults or
            // the static fallback.
            data.mSource = entry.getValue().getSource();
            list.mValue.add(data);
        }
        mRemoteData = list;
        NFDebug.LogD("nf_firebase", "remote config values=", NFDebug.LogStr(list.mValue.size()));
    }

    /**
     * Hands the values read to the Init callback, and each value to the modules that take remote
     * values as events: AdMob ("remoteConfig": key, value) and the web splash ("customize").
     */
    private void applyRemoteConfig() {
        // Needs readRemoteConfig to have run first; mRemoteData is null before that.
        for (FBCData data : mRemoteData.mValue) {
            GameEntry.Event().push(EventTrack.AdmobMgr, "remoteConfig", data.mKey, data.mValue);
            // Only the Remote_StarFavorSplash key is also sent to the splash module.
            if (data.mKey.equals(ParamValues.Remote_StarFavorSplash)) {
                GameEntry.Event().push(EventTrack.StarFavorSplash, "customize", data.mValue);
            }
        }
        // Without a callback, the values reach the other modules only as events.
        if (mInitCallback != null) {
            mInitCallback.onCallBack(mRemoteData);
        }
    }

    /**
     * The remote-config value of key as text; "" before Init or for an unknown key.
     */
    @Override
    public String getStrValue(String key) {
        return remoteConfig != null ? remoteConfig.getString(key) : "";
    }

    /**
     * The analytics configs of event key: the remote-config value of that key, a JSON array of
     * objects with Status and TimeType. Null when the value is empty.
     */
    public List<AnalyticsConfig> getConfigs(String key) {
        // For example, the value [{"Status":1,"TimeType":103}] parses into one config.
        String value = getStrValue(key);
        if (NFString.IsNullOrEmpty(value)) {
            return null;
        }
        return JSON.parseArray(value, AnalyticsConfig.class);
    }

    /**
     * Adds revenue to the running total of kind (1 and 2) kept for config's event in the settings
     * store, and logs the new total.
     */
    public void addRevenue(AnalyticsConfig config, int kind, double revenue) {
        // For example, TimeType 103 and kind 1 give "Total_Ads_Revenue_103_1". A stored 0.25 plus
        // revenue 0.1 is saved as 0.35, kept as a float.
        String key = "Total_Ads_Revenue_" + config.TimeType + "_" + kind;
        SharedPreferences sp = NFSetting.GetPreferences();
        float total = (sp != null ? sp.getFloat(key, 0.0f) : 0) + (float) revenue;
        NFSetting.SetFloat(key, total);
        NFDebug.LogD("nf_firebase", key, "=", NFDebug.LogStr(total));
    }
}
