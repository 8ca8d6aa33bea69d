/*
 * Drives ad mediation through the Google Mobile Ads SDK behind a lazily created singleton, which
 * registers itself as the "nf_ad" adapter on first access. Init does one-time object setup: it
 * subscribes to events, creates one ad object per configured type and, when enabled, PAM data. It
 * then starts the SDK once on a background thread, whose completion sets up further SDKs and shows
 * the splash. Show, close, check and load calls look up the ad object by type and delegate to it.
 * Revenue spreads each paid event to the FBBase analytics, the "nf_singular" and "nf_pangle_track"
 * adapters, and RBI.
 */
package com.nf.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.nf.ad.AdListener;
import com.nf.ad.AdManager;
import com.nf.ad.AdBase;
import com.nf.ad.base.AdInterface;
import com.nf.ad.AdAnalytics;
import com.nf.ad.AdInfo;
import com.nf.ad.data.AdParam;
import com.nf.ad.data.AdRevenueData;
import com.nf.admob.ad.AdBanner;
import com.nf.admob.ad.AdInterstitial;
import com.nf.admob.ad.AdNativeBanner;
import com.nf.admob.ad.AdReward;
import com.nf.admob.ad.AdRewardInt;
import com.nf.admob.ad.AdSplash;
import com.nf.admob.util.PAMParseData;
import com.nf.analytics.AnalyticsBase;
import com.nf.constant.CallBackStatus;
import com.nf.constant.ParamValues;
import com.nf.entry.GameEntry;
import com.nf.event.EventTrack;
import com.nf.event.NFEvent;
import com.nf.event.OnEventAction;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFString;
import com.nf.util.NFTimes;
import com.nf.util.debug.NFDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: admob mgr
 * 总控管理，SDK初始化、显示窗口
 */
public class AdmobMgr extends AdBase implements OnEventAction {


    /**
     * Set on the SDK start thread just before MobileAds.initialize is called, so it reads 0 until
     * initSdk has run once.
     */
    public static long mInitSdkTime;

    public static void SetAdListener(AdListener adListener) {
        getInstance().setListener(adListener);
    }

    public static void Init() {
        Init(true);
    }

    /**
     * The listener is stored before Init runs, so status callbacks raised during setup already
     * reach it.
     */
    public static void Init(AdListener listener) {
        SetAdListener(listener);
        Init();
    }

    public static void Init(boolean isInitSdk) {
        getInstance().init(isInitSdk);
    }

    public static AdListener GetAdListener() {
        return getInstance().getListener();
    }


    public static void AddListener(CallBackStatus status, int mType, String mPlaceId) {
        AddListener(status, mType, mPlaceId, null, false);
    }

    public static void AddListener(CallBackStatus status, int mType, String mPlaceId, String ecpm) {
        AddListener(status, mType, mPlaceId, ecpm, false);
    }

    /**
     * Does nothing when no listener is set. Otherwise it fills a pooled AdInfo and, for a reward
     * event, calls onVideoAdReward before onAdStatusListen, then hands the info back through
     * Recycle after both callbacks return.
     */
    public static void AddListener(CallBackStatus status, int mType, String mPlaceId, String ecpm, boolean isUtAd) {
        if (getInstance().getListener() != null) {
            AdInfo info = AdInfo.Create();
            info.mType = mType;
            info.mStatus = status.intValue();
            info.mPlaceId = mPlaceId;
            // A null ecpm leaves whatever value AdInfo.Create gave the field.
            if (ecpm != null) {
                info.ecpm = ecpm;
            }
            if (isUtAd) {
                getInstance().getListener().onVideoAdReward(info);
            }
            getInstance().getListener().onAdStatusListen(info);
            NFDebug.LogD(TAG, NFDebug.LogAdType(info.mType), " status ", NFDebug.LogCBStatus(status), " add listener=", NFDebug.LogStr(info));
            AdInfo.Recycle(info);
        }
    }

    /**
     * Ignores every status except CALL_Revenue, so callers may forward all statuses here.
     */
    public static void Revenue(CallBackStatus status, int mType, AdValue adValue, String adUnitId, String networkName, ResponseInfo responseInfo, String placeId) {
        if (status != CallBackStatus.CALL_Revenue) {
            return;
        }
        NFDebug.LogD(TAG, NFDebug.LogAdType(mType), " Status ", NFDebug.LogCBStatus(status), ",adUnitId=", adUnitId, ",networkName=", networkName);

        // AdValue reports micros of the currency, so 2500 micros becomes 0.0025.
        double revenue = (double) adValue.getValueMicros() / (double) 1000000;
        if (GameEntry.FBBase() != null) {
            AdInfo info = AdInfo.Create();
            info.mType = mType;
            info.mStatus = status.intValue();
            info.mAdPlatform = "admob";
            info.mNetWorkId = networkName;
            info.mRevenue = revenue;
            GameEntry.FBBase().analyticsAdTaiChi(info);
            info.ToRecycle();
        }

        // The unit label describes valueMicros; the revenue argument is already in whole currency
        // units.
        getInstance().trackAdRevenue("AdMob", mType, adValue.getCurrencyCode(), "Micro_USD",
                revenue, adValue.getValueMicros(), adUnitId, networkName, placeId);
        // RBI gets revenue per thousand: 0.0025 becomes 2.5. Only the AdReward and AdRewardInt
        // types 4 and 12 count as rewarded shows, and only type 3 counts as an interstitial show.
        if (mType == 4 || mType == 12) {
            GameEntry.RBI().rvShow(1000 * revenue);
        } else if (mType == 3) {
            GameEntry.RBI().intShow(1000 * revenue);
        }

        getInstance().setPangleAdRevenue(adValue, responseInfo, adUnitId, mType);
    }

    private static AdmobMgr mAdmobInstance;

    /**
     * The first call builds the manager, runs the AdBase init, sets its tag and registers it under
     * "nf_ad". Later calls return that same object.
     */
    public static AdmobMgr getInstance() {
        if (mAdmobInstance == null) {
            mAdmobInstance = new AdmobMgr();
            mAdmobInstance.init();
            mAdmobInstance.mTagName = TAG;
            GameEntry.Adapter().addAdapters("nf_ad", mAdmobInstance);
        }
        return mAdmobInstance;
    }

    public AdmobMgr() {
        // Logs the version name read from this module's BuildConfig class.
        super.logVersionName(TAG, "com.nf.admob.BuildConfig");
    }

    private static final String TAG = "nf_admob";
    private boolean mIsDebug = false;
    /**
     * Makes initSdk start the SDK at most once, however often Init is called.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Guards the one-time object setup in init. The isInitSdk part can run on every call because
     * initSdk guards itself.
     */
    boolean mIsInitObj = false;

    protected void init(boolean isInitSdk) {
        if (!mIsInitObj) {
            mIsInitObj = true;
            super.initActivity();
            GameEntry.Event().subscribe(EventTrack.AdmobMgr, this);
            AdAnalytics.SetPlatform("admob");
            setParaObject("Admob");
            mIsDebug = NFDebug.IsAdLog();
            initNewObj();
            // PAM data exists only when the config sets isPAM to 1. Otherwise mPAMData stays null,
            // and PAM remote config events are dropped.
            if (mParaObject.getIntValue("isPAM") == 1) {
                mPAMData = new PAMParseData();
                mPAMData.initializeLocalPreferences(getActivity());
            }
        }
        if (isInitSdk) {
            if (NFDebug.IsDebug()) {
                AppInfoUtil.GetAdvertisingId();
            }
            // With the AD debug key on, the AdLog class is switched to debug through reflection
            // before the SDK starts.
            if (NFDebug.IsDebugKey(NFDebug.AD)) {
                SetMaticooGAMDebug();
            }
            initSdk();
        }
    }

    /**
     * Pairs each config unit-id key with an ad class and a type number. AdBanner serves types 1,
     * 2, 16 and 17, AdNativeBanner serves types 8 and 9, and AdInterstitial serves types 3 and 14.
     */
    private void initNewObj() {
        CreatorAd("lib_splash_unit_Id", AdSplash.class, 7);
        CreatorAd("lib_b_unit_Id", AdBanner.class, 2);
        CreatorAd("lib_b_top_unit_Id", AdBanner.class, 1);
        CreatorAd("lib_cb_unit_Id", AdBanner.class, 16);
        CreatorAd("lib_cb_top_unit_Id", AdBanner.class, 17);
        CreatorAd("lib_nb_unit_Id", AdNativeBanner.class, 8);
        CreatorAd("lib_nb_top_unit_Id", AdNativeBanner.class, 9);
        CreatorAd("lib_int_unit_Id", AdInterstitial.class, 3);
        CreatorAd("lib_int_graphic_unit_Id", AdInterstitial.class, 14);
        CreatorAd("lib_rv_unit_Id", AdReward.class, 4);
        CreatorAd("lib_int_rv_unit_Id", AdRewardInt.class, 12);
    }

    @Override
    public void initSdk() {
        // getAndSet returns the old value, so only the first caller gets past this check, even
        // across threads.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        new Thread() {
            @Override
            public void run() {
                super.run();
                // Analytics init and the start time are recorded on this thread, before the SDK
                // call.
                AdAnalytics.AnaInit();
                mInitSdkTime = NFTimes.CurrentTimeMillis();
                // Initialize the Google Mobile Ads SDK.
                MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        NFDebug.LogD(TAG, "onInitializationComplete");
                        // Logs each adapter's description and latency only in debug builds. A null
                        // status logs an empty description and latency 0.
                        if (NFDebug.IsDebug()) {
                            Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                            for (String adapterClass : statusMap.keySet()) {
                                AdapterStatus status = statusMap.get(adapterClass);
                                String descrip = "";
                                int latency = 0;
                                if (status != null) {
                                    descrip = status.getDescription();
                                    latency = status.getLatency();
                                }
                                NFDebug.LogD(TAG, "Adapter name: ", adapterClass,
                                        ",Description: ", descrip,
                                        ", Latency: ", NFDebug.LogStr(latency));
                            }
                        }
                        AdAnalytics.AnaInitSuccess();
                        InitVerve();
                        InitSubSdK();
                        // The splash, type 7, is shown only after the SDK reports completion,
                        // using the place id from the config.
                        showAd(7, GameEntry.ConfigService().getOtherString("lib_ad_splash_place_id"));
                    }
                });

            }
        }.start();
        // Runs on the calling thread and does not wait for the SDK start. Both bundle and cid must
        // be non-empty to create the tracker.
        if (mParaObject != null) {
            String flat_bundle = mParaObject.getString("lib_flat_bundle");
            String flat_cid = mParaObject.getString("lib_flat_cid");
            NFDebug.LogD(TAG, "Init()=> flat_bundle:", flat_bundle, ",flat_cid:", flat_cid);
            if (!(NFString.IsNullOrEmpty(flat_bundle) || NFString.IsNullOrEmpty(flat_cid))) {
                FlatTracker dataTracker = new FlatTracker();
                dataTracker.InitData(flat_bundle, flat_cid);
            }
        }
    }


    @Override
    public void ShowAdInspector() {
        // The inspector is opened from the main thread. If it closes with an error, the mediation
        // test suite is launched on the same activity instead.
        GameEntry.Handler().postMain(() -> {
            MobileAds.openAdInspector(getActivity(), new OnAdInspectorClosedListener() {
                @Override
                public void onAdInspectorClosed(AdInspectorError error) {
                    if (error != null) {
                        NFDebug.LogD(TAG, "onAdInspectorClosed， ", error.getMessage());
                        MediationTestSuite.launch(getActivity());
                    }
                }
            });
        });
    }


    @Override
    public void showAd(int mType, String placeId) {
        // Plain calls always use index 1 for the type. Config calls below pick the index with
        // GetPlaceIdx from the place id.
        AdInterface mAd = GetAdObj(mType, 1);
        if (mAd != null) {
            mAd.showAd(placeId);
        } else {
            NFDebug.LogD(TAG, NFDebug.LogAdType(mType), " showAd obj is null");
        }
    }

    @Override
    public void closeAd(int mType) {
        AdInterface mAd = GetAdObj(mType, 1);
        if (mAd != null) {
            mAd.closeAd();
        } else {
            NFDebug.LogD(TAG, NFDebug.LogAdType(mType), " closeAd obj is null");
        }
    }

    @Override
    public boolean checkAD(int mType, String placeId) {
        AdInterface mAd = GetAdObj(mType, 1);
        if (mAd != null) {
            // Returns false when no object exists for the type, after logging.
            return mAd.isReady(2, placeId);
        } else {
            NFDebug.LogD(TAG, NFDebug.LogAdType(mType), " closeAd obj is null");
        }
        return false;
    }


    @Override
    public void onLoadAD(int mType, String placeId) {
        AdInterface mAd = GetAdObj(mType, 1);
        if (mAd != null) {
            // loadAd takes no place id, so the place id only matters for choosing the object in
            // the config variant.
            mAd.loadAd();
        } else {
            NFDebug.LogD(TAG, NFDebug.LogAdType(mType), " closeAd obj is null");
        }
    }

    @Override
    public void onLoadConfigAd(AdParam param) {
        AdInterface mAd = GetAdObj(param.mType, GetPlaceIdx(param.mCpPlaceId));
        if (mAd != null) {
            mAd.loadAd();
        } else {
            NFDebug.LogD(TAG, NFDebug.LogAdType(param.mType), " load config ad obj is null");
        }
    }


    @Override
    public void showConfigAd(AdParam adParam) {
        NFDebug.LogD(TAG, NFDebug.LogAdType(adParam.mType), " show config ad placeId=", adParam.mCpPlaceId);
        AdInterface mAd = GetAdObj(adParam.mType, GetPlaceIdx(adParam.mCpPlaceId));
        // instanceof is false for null, so a missing object skips positioning and reaches the null
        // log below.
        if (mAd instanceof AdBanner) {
            // A banner goes to the requested position; 0,0 keeps its top or bottom place.
            ((AdBanner) mAd).setPosition(adParam.mPosX, adParam.mPosY);
        }
        if (mAd != null) {
            mAd.showAd(adParam.mCpPlaceId);
        } else {
            NFDebug.LogD(TAG, NFDebug.LogAdType(adParam.mType), " show config ad obj is null");
        }
    }

    @Override
    public void closeConfigAd(AdParam adParam) {
        AdInterface mAd = GetAdObj(adParam.mType, GetPlaceIdx(adParam.mCpPlaceId));
        if (mAd != null) {
            mAd.closeAd();
        } else {
            NFDebug.LogD(TAG, NFDebug.LogAdType(adParam.mType), " close config ad obj is null");
        }
    }

    @Override
    public boolean checkConfigAd(AdParam adParam) {
        AdInterface mAd = GetAdObj(adParam.mType, GetPlaceIdx(adParam.mCpPlaceId));
        if (mAd != null) {
            return mAd.isReady(2, adParam.mCpPlaceId);
        } else {
            NFDebug.LogD(TAG, NFDebug.LogAdType(adParam.mType), " check config ad obj is null");
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // No cleanup of its own; it only delegates to AdBase.
        super.onDestroy();
    }

    private void InitVerve() {
        // Skips HyBid setup when no token is configured or no activity exists yet. It runs from
        // the SDK completion callback.
        String mApptoken = mParaObject.getString("lib_verve_app_token");
        if (NFString.IsNullOrEmpty(mApptoken)) {
            return;
        }
        Activity mActivity = getActivity();
        if (mActivity == null) {
            return;
        }
        // HyBid is called via reflection since the SDK may not be bundled
        try {
            Class<?> HyBid = Class.forName("net.pubnative.lite.sdk.HyBid");
            Method HyBid_initialize = HyBid.getMethod("initialize", String.class, Application.class);
            // Static methods are invoked with a null receiver. Test mode follows the debug build,
            // and location tracking is turned off. Any reflection failure is only logged as a
            // warning.
            HyBid_initialize.invoke(null, mApptoken, mActivity.getApplication());
            Method HyBid_setTestMode = HyBid.getMethod("setTestMode", Boolean.TYPE);
            HyBid_setTestMode.invoke(null, NFDebug.IsDebug());
            Method HyBid_setLocationTrackingEnabled = HyBid.getMethod("setLocationTrackingEnabled", Boolean.TYPE);
            HyBid_setLocationTrackingEnabled.invoke(null, false);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            NFDebug.LogW(TAG, "InitVerve :", e.getMessage());
        }
    }

    private void SetMaticooGAMDebug() {
        // AdLog is called via reflection since the SDK may not be bundled
        try {
            // Fetches the AdLog singleton and calls isDebug(true) on it. A missing class or method
            // is logged and ignored.
            Class<?> AdLog = Class.forName("com.beesads.admobsdk.utils.AdLog");
            Method getSingleton = AdLog.getMethod("getSingleton");
            Object mAdLog = getSingleton.invoke(null);
            Method isDebug = AdLog.getMethod("isDebug", Boolean.TYPE);
            isDebug.invoke(mAdLog, true);
        } catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            NFDebug.LogW(TAG, "SetMaticooGAMDebug :", e.getMessage());
        }
    }

    /**
     * Hands one paid event to the attribution adapter ("nf_singular") as an AdRevenue model. The
     * revenue is in currency units; valueMicros is the same value in the unit named by revenueUnit.
     * Nothing is sent when that adapter is not registered.
     */
    protected void trackAdRevenue(String adPlatform, int mType, String currency, String revenueUnit,
                                  double revenue, long valueMicros, String adUnitId, String networkName, String placeId) {
        NFDebug.LogD(TAG, NFDebug.LogAdType(mType), " trackAdRevenue ", adPlatform, " ", NFDebug.LogStr(valueMicros), " ", revenueUnit);
        // valueMicros and revenueUnit only appear in the log line. The event carries revenue, and
        // placeId fills both the placement id and the placement name.
        AnalyticsBase singular = (AnalyticsBase) GameEntry.Adapter().getBase("nf_singular");
        if (singular != null) {
            AdRevenueData data = new AdRevenueData();
            data.adPlatform = adPlatform;
            data.currency = currency;
            data.revenue = revenue;
            data.adUnitId = adUnitId;
            data.networkName = networkName;
            data.adType = AdManager.getAdTypeName(mType);
            data.placementId = placeId;
            data.adPlacementName = placeId;
            singular.onEvent(data);
        }
    }

    /**
     * The ad_format value of a pangle revenue event for an ad type of AdManager.getAdTypeName.
     */
    private static String getPangleAdFormat(int mType) {
        switch (mType) {
            case 3:
            case 14:
                return "interstitial";
            case 4:
                return "rewarded";
            case 7:
            case 15:
                return "app_open";
            case 8:
            case 9:
                return "native";
            case 12:
                return "rewarded_interstitial";
            // Every type not listed, including the banner types 1, 2, 16 and 17, reports as
            // "banner".
            default:
                return "banner";
        }
    }

    /**
     * 将 admob 收益转发给 pangle 追踪
     */
    protected void setPangleAdRevenue(AdValue adValue, ResponseInfo responseInfo, String adUnitId, int mType) {
        // Forwards to pangle only when adValue is present and the "nf_pangle_track" adapter is
        // registered.
        AnalyticsBase pangleTrack = (AnalyticsBase) GameEntry.Adapter().getBase("nf_pangle_track");//首先判断是否开启pangle
        if (adValue != null && pangleTrack != null) {
            AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
            Bundle extras = responseInfo.getResponseExtras();

            JSONObject object = new JSONObject();
            long value = adValue.getValueMicros();
            String currency_code = adValue.getCurrencyCode();
            int precision = adValue.getPrecisionType();

            // Source and mediation fields default to empty strings when the response lacks adapter
            // info or extras.
            String ad_source_name = "";
            String ad_source_id = "";
            String ad_source_instance_name = "";
            String ad_source_instance_id = "";

            String mediation_group_name = "";
            String mediation_ab_test_name = "";
            String mediation_ab_test_variant = "";

            if (loadedAdapterResponseInfo != null) {
                ad_source_name = loadedAdapterResponseInfo.getAdSourceName();
                ad_source_id = loadedAdapterResponseInfo.getAdSourceId();
                ad_source_instance_name = loadedAdapterResponseInfo.getAdSourceInstanceName();
                ad_source_instance_id = loadedAdapterResponseInfo.getAdSourceInstanceId();
            }

            if (extras != null) {
                // A key missing from extras gives null. Android's JSONObject.put with a null value
                // leaves that field out of the object.
                mediation_group_name = extras.getString("mediation_group_name");
                mediation_ab_test_name = extras.getString("mediation_ab_test_name");
                mediation_ab_test_variant = extras.getString("mediation_ab_test_variant");
            }
            try {
                // value stays in micros here, unlike the unit revenue passed to Singular, with
                // precision as AdValue's precision code.
                object.put("value", value);
                object.put("currency_code", currency_code);
                object.put("precision", precision);
                object.put("ad_unit_id", adUnitId);
                object.put("ad_source_name", ad_source_name);
                object.put("ad_source_id", ad_source_id);
                object.put("ad_source_instance_name", ad_source_instance_name);
                object.put("ad_source_instance_id", ad_source_instance_id);
                object.put("mediation_group_name", mediation_group_name);
                object.put("mediation_ab_test_name", mediation_ab_test_name);
                object.put("mediation_ab_test_variant", mediation_ab_test_variant);
                object.put("device_ad_mediation_platform", "admob_sdk");
                object.put("ad_format", getPangleAdFormat(mType));

            } catch (JSONException e) {
                // On a JSON error the partly filled object is still sent below.
                NFDebug.LogE(TAG, e);
            }

            pangleTrack.onEvent("AdRevenue", object);
        }
    }

    @Override
    public void onEventAction(NFEvent event) {
        // Reacts only to "remoteConfig" events whose first string names the PAM mediation key. The
        // second string is the JSON handed to the PAM parser.
        if (event != null && event.mEventAction.equals("remoteConfig")) {
            String localData;
            if (event.getString(0).equals(ParamValues.Remote_PAM_Ad_Mediation_android)) {
                // Without PAM data, meaning isPAM was not 1, the config is dropped.
                if (mPAMData != null) {
                    localData = event.getString(1);
                    mPAMData.serializationJsonToObject(localData);
                }
            }

        }
    }

    private PAMParseData mPAMData;

    /**
     * Returns null unless init created PAM data.
     */
    public PAMParseData getPAMData() {
        return mPAMData;
    }
}
