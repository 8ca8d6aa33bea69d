/*
 * Connects the app's analytics layer to the Singular SDK. The static Init overloads create one
 * registered instance and configure the SDK from config keys, attribution and deep-link callbacks,
 * and an optional device identifier. After init, the onEvent, onRevenue and ad-revenue methods
 * turn app events, revenue and ad impression data into Singular calls. The attribution and link
 * callbacks also record a one-letter user group (A, B or C) in settings and push it to other
 * trackers. Ad revenue from models passes through adjustRevenue, which scales or zeroes it using a
 * remotely configured rule before reporting.
 */
package com.nf.singular;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.nf.ad.data.AdRevenueData;
import com.nf.analytics.AnalyticsBase;
import com.nf.analytics.model.AnalyticsModel;
import com.nf.cinterface.CallBackObj;
import com.nf.constant.ParamValues;
import com.nf.entry.GameEntry;
import com.nf.event.EventTrack;
import com.nf.model.DeepLinkData;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFBundle;
import com.nf.util.NFSetting;
import com.nf.util.NFString;
import com.nf.util.debug.NFDebug;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularConfig;
import com.singular.sdk.SingularLinkHandler;
import com.singular.sdk.SingularLinkParams;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;

public class SingularMgr extends AnalyticsBase {

    private static SingularMgr mSingularInstance;

    /**
     * Remote revenue rule, parsed on the first successful read and then reused for the life of the
     * instance.
     */
    JSONObject dicValue;

    /**
     * All overloads end in the instance init. Missing arguments become null, which skips the dt_id
     * property and the callbacks.
     */
    public static void Init() {
        Init(null, null, null);
    }

    public static void Init(String dtIdValue) {
        Init(dtIdValue, null, null);
    }

    public static void Init(String dtIdValue, CallBackObj callBackObj) {
        getInstance().init(dtIdValue, callBackObj, null);
    }

    public static void Init(CallBackObj callBackObj) {
        getInstance().init(null, callBackObj, null);
    }

    public static void Init(String dtIdValue, CallBackObj callBackObj, CallBackObj attributeCallBack) {
        getInstance().init(dtIdValue, callBackObj, attributeCallBack);
    }

    /**
     * Receives resolved deep-link data; when null, link handling and the A group are not set up.
     */
    private CallBackObj mCallBackObj;
    /**
     * Receives the raw attribution map, and is called only when that map contains a network entry.
     */
    private CallBackObj mAttributionCallBack;

    /**
     * Logs this module's version under the nf_singular tag.
     */
    public SingularMgr() {
        logVersionName("nf_singular", "com.nf.singular.BuildConfig");
    }

    /**
     * The first call also registers the instance with the adapter list under nf_singular, so
     * registration happens once.
     */
    protected static SingularMgr getInstance() {
        if (mSingularInstance == null) {
            mSingularInstance = new SingularMgr();
            GameEntry.Adapter().addAdapters("nf_singular", mSingularInstance);
        }
        return mSingularInstance;
    }

    protected void init(String dtId, CallBackObj callBackObj, CallBackObj attributeCallBack) {
        mCallBackObj = callBackObj;
        mAttributionCallBack = attributeCallBack;
        String sdkKey = GameEntry.ConfigService().getOtherString("lib_singular_key");
        String sdkSecret = GameEntry.ConfigService().getOtherString("lib_singular_secret");
        // Without both credentials init stops here: there is no SDK init and no attribution or
        // link handler, and the stored callbacks are never invoked.
        if (NFString.IsNullOrEmpty(sdkKey) || NFString.IsNullOrEmpty(sdkSecret)) {
            NFDebug.LogE("nf_singular", "sdk_key or sdk_secret is null");
            return;
        }
        SingularConfig config = new SingularConfig(sdkKey, sdkSecret);
        config.withGlobalProperty("app_version", AppInfoUtil.getVersionName(), true);
        if (!NFString.IsNullOrEmpty(dtId)) {
            config.withGlobalProperty("dt_id", dtId, true);
        }
        // Runs when the SDK delivers attribution; maps without a network key are only logged.
        config.withSingularDeviceAttribution((attribution) -> {
            NFDebug.LogD("nf_singular", "Attribution=", NFDebug.LogStr(attribution));
            if (attribution.containsKey("network")) {
                String network = attribution.get("network").toString();
                // A non-empty network other than Organic tries to move the user group to C.
                if (!NFString.IsNullOrEmpty(network) && !network.equals("Organic")) {
                    setUserProperty("C");
                }
                // The network is sent as a set-once user property and is also saved to the
                // database setting.
                NFBundle bundle = NFBundle.Create(ParamValues.UserAttribution, network);
                GameEntry.Event().push(EventTrack.DataTower, "UserPropertiesOnceNBundle", bundle);
                GameEntry.Event().push(EventTrack.ShuShuEvent, "UserPropertiesOnceNBundle", bundle);
                bundle.recycle();

                if (mAttributionCallBack != null) {
                    mAttributionCallBack.onCallBack(attribution);
                }
                GameEntry.Database().updateSettingStringValue(ParamValues.UserAttribution, network);
            }
        });

        // With a link callback, the user is first put in group A and then moved to B if a link
        // resolves. 10 is passed as the short-link resolve timeout.
        if (mCallBackObj != null) {
            setUserProperty("A");

            config.withSingularLink(getActivity().getIntent(), new SingularLinkHandler() {
                @Override
                public void onResolved(SingularLinkParams singularLinkParams) {
                    DeepLinkData result = new DeepLinkData();
                    result.mDeeplink = singularLinkParams.getDeeplink();
                    result.mPassthrough = singularLinkParams.getPassthrough();
                    result.mIsDeferred = singularLinkParams.isDeferred();

                    mCallBackObj.onCallBack(result);
                    NFDebug.LogD("nf_singular", "onResolved: ", NFDebug.LogStr(result));
                    setUserProperty("B");
                }
            }, 10);
        }
        // OAID collection is enabled only when the config value is exactly 1.
        if (GameEntry.ConfigService().getOtherStrToInt("lib_singular_OAID") == 1) {
            config.withOAIDCollection();
        }
        Singular.init(getActivity(), config);

        // Resumes tracking if it was stopped, so an earlier stop does not outlast a new init.
        if (Singular.isAllTrackingStopped()) {
            Singular.resumeAllTracking();
        }
    }

    /**
     * Writes the group only if none is stored yet, or if the stored value is A and the new one is
     * B or C. For example, empty then A stores A, a later B replaces it, and a later C is ignored
     * because B is no longer A. Each write pushes the value to three trackers before saving it.
     */
    private void setUserProperty(String valueStr) {
        String key = ParamValues.UserAB;
        String abValue = NFSetting.GetString(key);
        if (NFString.IsNullOrEmpty(abValue) || (abValue.equals("A") && (valueStr.equals("B") || valueStr.equals("C")))) {
            NFBundle bundle = NFBundle.Create(key, valueStr);
            GameEntry.Event().push(EventTrack.FirebaseEvent, "UserPropertiesNBundle", bundle);
            GameEntry.Event().push(EventTrack.DataTower, "UserPropertiesNBundle", bundle);
            GameEntry.Event().push(EventTrack.ShuShuEvent, "UserPropertiesNBundle", bundle);
            bundle.recycle();
            NFSetting.SetString(key, valueStr);
        }
    }

    @Override
    public void onEvent(JSONObject eventData) {
        if (eventData != null) {
            String onEvent = ParamValues.OnEvent;
            String adValue = ParamValues.AdRevenue;
            // Only events whose name equals the AdRevenue value are forwarded; all others are
            // ignored. This path skips adjustRevenue.
            if (eventData.containsKey(onEvent)) {
                String eventName = eventData.getString(onEvent);
                if (Objects.equals(eventName, adValue)) {
                    OnAddRevenueData(
                            eventData.getString("adPlatform"),
                            eventData.getString("currency"),
                            eventData.getDouble("revenue"),
                            eventData.getString("adUnitId"),
                            eventData.getString("adGroupId"),
                            eventData.getString("networkName"),
                            eventData.getString("adType"),
                            eventData.getString("impressionId"),
                            eventData.getString("adPlacementName"));
                }
            }
        }
    }

    @Override
    public void onEvent(AnalyticsModel model) {
        if (model != null) {
            // The cast assumes every model with eventType AdRevenue is an AdRevenueData; unlike
            // the JSON path, this path applies adjustRevenue.
            if (Objects.equals(model.eventType, "AdRevenue")) {
                OnAddRevenueData((AdRevenueData)model);
            }
        }
    }

    @Override
    public void onEvent(String event) {
        Singular.event(event);
    }

    @Override
    public void onEvent(String event, String key, String value) {
        // The single key and value are wrapped in a JSON object. A JSONException is logged, and
        // the event is not sent.
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            json.put(key, value);
            Singular.eventJSON(event, json);
        } catch (JSONException e) {
            NFDebug.LogE("nf_singular", e);
        }
    }

    @Override
    public void onEvent(String event, org.json.JSONObject json) {
        Singular.eventJSON(event, json);
    }

    @Override
    public void onRevenue(String currency, double revenue, Object extdata) {
        NFDebug.LogD("nf_singular", "currency=", currency, "amount=", NFDebug.LogStr(revenue));
        // extdata must be a Map or null, since it is cast for the SDK call.
        Singular.revenue(currency, revenue, (Map)extdata);
    }

    @Override
    public void onCustomRevenue(String event, String currency, double revenue, Object extdata) {
        Singular.customRevenue(event, currency, revenue, (Map)extdata);
    }

    /**
     * A paid purchase from the billing adapter. The purchase goes to Singular with its revenue.
     */
    public void trackPurchase(String currency, double revenue, Object purchase) {
        NFDebug.LogD("nf_singular", "trackPurchase currency=", currency, "amount=", NFDebug.LogStr(revenue));
        Singular.revenue(currency, revenue, purchase);
    }

    /**
     * 斯凌广告
     * 收益数据上报
     *
     * @param adPlatform       广告平台
     * @param currencyCode     货币
     * @param revenueValue     广告金额
     * @param adUnitId         广告单元ID
     * @param adGroupId        广告组ID
     * @param networkName      广告网络名
     * @param adType           广告类型
     * @param impressionId     曝光ID
     * @param adPlacementName  广告位ID
     */
    public void OnAddRevenueData(String adPlatform, String currencyCode, double revenueValue,
                                 String adUnitId, String adGroupId, String networkName, String adType,
                                 String impressionId, String adPlacementName) {
        // Optional fields are added only when non-empty, but networkName is always set, and
        // revenue is reported unchanged, even when it is zero. The data object is recycled after
        // the SDK call, so it must not be held beyond this method.
        SingularData data = SingularData.Create();
        data.setSingularAdData(adPlatform, currencyCode, revenueValue);

        if (!NFString.IsNullOrEmpty(adUnitId)) {
            data.withAdUnitId(adUnitId);
        }
        if (!NFString.IsNullOrEmpty(adGroupId)) {
            data.withAdGroupId(adGroupId);
        }
        data.withNetworkName(networkName);

        if (!NFString.IsNullOrEmpty(adType)) {
            data.withAdType(adType);
        }
        if (!NFString.IsNullOrEmpty(impressionId)) {
            data.withImpressionId(impressionId);
        }
        if (!NFString.IsNullOrEmpty(adPlacementName)) {
            data.withAdPlacementName(adPlacementName);
        }

        if (NFDebug.IsDebug()) {
            NFDebug.LogD("nf_singular", data.GetSingularAdData().toString());
        }
        Singular.adRevenue(data.GetSingularAdData());
        data.recycle();
    }

    /**
     * 斯凌广告
     *
     * @param adRevenueData 广告
     */
    public void OnAddRevenueData(AdRevenueData adRevenueData) {
        // A zero or negative adjusted value, including one zeroed by the threshold rule, skips
        // reporting entirely.
        double revenue = adjustRevenue(adRevenueData.revenue);
        if (revenue <= 0) {
            NFDebug.LogD("nf_singular", "not report");
            return;
        }
        SingularData data = SingularData.Create();
        data.setSingularAdData(adRevenueData.adPlatform, adRevenueData.currency, revenue);
        if (!NFString.IsNullOrEmpty(adRevenueData.adUnitId)) {
            data.withAdUnitId(adRevenueData.adUnitId);
        }
        if (!NFString.IsNullOrEmpty(adRevenueData.adGroupId)) {
            data.withAdGroupId(adRevenueData.adGroupId);
        }

        if (!NFString.IsNullOrEmpty(adRevenueData.networkName)) {
            data.withNetworkName(adRevenueData.networkName);
        }

        if (!NFString.IsNullOrEmpty(adRevenueData.adType)) {
            data.withAdType(adRevenueData.adType);
        }
        if (!NFString.IsNullOrEmpty(adRevenueData.impressionId)) {
            data.withImpressionId(adRevenueData.impressionId);
        }

        // placementId is added here but has no counterpart in the string-based overload.
        if (!NFString.IsNullOrEmpty(adRevenueData.placementId)) {
            data.withPlacementId(adRevenueData.placementId);
        }

        if (!NFString.IsNullOrEmpty(adRevenueData.adPlacementName)) {
            data.withAdPlacementName(adRevenueData.adPlacementName);
        }

        if (NFDebug.IsDebug()) {
            NFDebug.LogD("nf_singular", data.GetSingularAdData().toString());
        }
        Singular.adRevenue(data.GetSingularAdData());
        data.recycle();
    }

    private double adjustRevenue(double value) {
        // Parsing is retried on each call while the config string is empty or the remote config
        // base is absent.
        if (dicValue == null && GameEntry.FBBase() != null) {
            String data = GameEntry.FBBase().getStrValue(ParamValues.FB_EM_Revenue_Value);
            if (!data.isEmpty()) {
                dicValue = JSON.parseObject(data);
            }
        }
        if (dicValue != null) {
            double ecpm_value1 = 0;
            if (dicValue.containsKey(ParamValues.Ecpm_value1)) {
                ecpm_value1 = dicValue.getDouble(ParamValues.Ecpm_value1);
            }
            double ecpm_value2 = 0;
            if (dicValue.containsKey(ParamValues.Ecpm_value2)) {
                ecpm_value2 = dicValue.getDouble(ParamValues.Ecpm_value2);
            }

            // ecpm_value1 takes precedence as a multiplier: 0.002 with 1.5 gives 0.003. Otherwise
            // ecpm_value2 acts as a floor on 1000 times the value: 0.002 gives 2, which is kept if
            // ecpm_value2 is 1.5 and set to 0 if it is 3. With neither set above zero, the value
            // is returned unchanged.
            if (ecpm_value1 > 0) {
                value *= ecpm_value1;
            } else if (ecpm_value2 > 0) {
                if (1000 * value > ecpm_value2) {
                } else {
                    value = 0;
                }
            }
        }
        return value;
    }
}
