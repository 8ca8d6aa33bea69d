package com.nf.ad.base;

import android.app.Activity;

import com.nf.ad.AdAnalytics;
import com.nf.ad.AdBase;
import com.nf.ad.AdInfo;
import com.nf.ad.AdManager;
import com.nf.ad.AdsStatus;
import com.nf.constant.CallBackStatus;
import com.nf.entry.GameEntry;
import com.nf.model.NFParamAd;
import com.nf.util.debug.NFDebug;

/**
 * One ad object (type, index, unit params) of an ad adapter. A network subclass does the SDK work
 * in initAd/loadAd/showAd() and reports back through the onAd* hooks, which keep the status,
 * send the ad events and tell the ad adapter's listener.
 */
public class AdInterface {
    public Activity mActivity;
    public NFParamAd mParamAd;
    public NFParamAd mParamAd2;
    public int mType;
    public int mIdx;
    public String mMapKey = "";
    public int AutoInit;
    public AdsStatus mAdStatus = AdsStatus.Ad_None;
    public boolean mIsInit = false;
    public boolean mIsLoading = false;
    public boolean mIsLoaded = false;
    public String mNetworkName = "";
    public String mPlaceId = "";
    protected int mTryCount = 0;

    public AdInterface(Activity activity, NFParamAd paramAd, int type) {
        mActivity = activity;
        mParamAd = paramAd;
        mType = type;
    }

    public void SetIdx(int idx) {
        mIdx = idx;
    }

    public void SetMapKey(String mapKey) {
        mMapKey = mapKey;
    }

    public String getAdUnitId() {
        return mParamAd != null ? mParamAd.Value : "";
    }

    /**
     * Marks the object started and asks for its first ad.
     */
    public void initAd() {
        mIsInit = true;
        tryLoadAd(-1);
    }

    /**
     * Requests an ad from the network; subclasses do it.
     */
    public void loadAd() {
        NFDebug.LogW(AdManager.getAdTypeName(mType), " loadAd not served by ", getClass().getSimpleName());
    }

    /**
     * Shows the ad for placeId when one is ready.
     */
    public void showAd(String placeId) {
        mPlaceId = placeId;
        onAdShow();
        if (isReady()) {
            onAdShowReady();
            showAd();
        } else {
            OnAdShowFailed();
        }
    }

    protected void showAd() {
        mAdStatus = AdsStatus.Ad_Show;
    }

    public void closeAd() {
        mAdStatus = AdsStatus.Ad_Close;
    }

    public boolean isReady() {
        return isReady(1, mPlaceId);
    }

    public boolean isReady(int type, String unitId) {
        return mIsLoaded;
    }

    /**
     * delay < 0 loads at once; otherwise a "Load" message goes to the ad adapter after delay
     * seconds, or after 5 s per failed try in a row (at most 30 s) when delay is 0.
     */
    public void tryLoadAd(int delay) {
        if (delay < 0) {
            loadAd();
            return;
        }
        AdBase adBase = GameEntry.AdManager().getAdBase();
        if (adBase == null) {
            return;
        }
        long wait = delay > 0 ? delay * 1000L : Math.min(mTryCount, 6) * 5000L;
        adBase.RemoveMessages("Load", mType);
        adBase.SendMessageDelayed(mMapKey, "Load", mType, wait);
    }

    public void setAdStatus(AdsStatus status) {
        mAdStatus = status;
    }

    /**
     * An object neither loaded nor loading asks for an ad again.
     */
    public void CheckStatus() {
        if (!mIsLoaded && !mIsLoading) {
            tryLoadAd(0);
        }
    }

    public void OnAdShowFailed() {
        mAdStatus = AdsStatus.Ad_Failed;
        notifyListener(CallBackStatus.CALL_FAILED);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        mActivity = null;
    }

    // region hooks the network subclass calls

    public void onLoad() {
        mIsLoading = true;
        mIsLoaded = false;
        notifyListener(CallBackStatus.CALL_AD_START_LOAD);
    }

    public void onLoadBefore() {
        NFDebug.LogD("nf_common", AdManager.getAdTypeName(mType), " load ", getAdUnitId());
        AdAnalytics.Analytics("request", AdManager.getAdTypeName(mType), getAdUnitId(), "", "", -1, -1);
    }

    public void onAdSdkLoaded(String networkName) {
        mIsLoading = false;
        mIsLoaded = true;
        mTryCount = 0;
        mNetworkName = networkName;
        AdAnalytics.Analytics("fill", AdManager.getAdTypeName(mType), getAdUnitId(), networkName, "", -1, -1);
        notifyListener(CallBackStatus.CALL_AD_LOADED);
    }

    public void onAdSdkLoadFailed(String code, String message) {
        mIsLoading = false;
        mIsLoaded = false;
        mTryCount++;
        AdAnalytics.Analytics("fill_failed", AdManager.getAdTypeName(mType), getAdUnitId(), "", code + ":" + message, -1, -1);
        notifyListener(CallBackStatus.CALL_LOAD_FAILED);
    }

    public void onAdShow() {
        notifyListener(CallBackStatus.CALL_REQUEST_SHOW);
    }

    public void onAdShowReady() {
        AdAnalytics.Analytics("show", AdManager.getAdTypeName(mType), mPlaceId, mNetworkName, "", -1, -1);
    }

    public void onAdSdkImpression(String networkName, double revenue) {
        mAdStatus = AdsStatus.Ad_Show;
        mIsLoaded = false;
        AdAnalytics.Analytics("impression", AdManager.getAdTypeName(mType), mPlaceId, networkName, "", revenue, -1);
        notifyListener(CallBackStatus.CALL_AD_SHOW);
    }

    public void onSdkImpressionFailed(String networkName, String code, String message) {
        mAdStatus = AdsStatus.Ad_Failed;
        mIsLoaded = false;
        AdAnalytics.Analytics("show_failed", AdManager.getAdTypeName(mType), mPlaceId, networkName, code + ":" + message, -1, -1);
        notifyListener(CallBackStatus.CALL_AD_DISPLAY_FAILED);
    }

    public void onAdSdkClose(String networkName) {
        mAdStatus = AdsStatus.Ad_Close;
        mIsLoaded = false;
        notifyListener(CallBackStatus.CALL_CLOSE);
    }

    public void onAdSdkRevenue(String networkName, double revenue) {
        AdAnalytics.Analytics("revenue", AdManager.getAdTypeName(mType), mPlaceId, networkName, "", revenue, -1);
    }

    // endregion

    /**
     * Tells the ad adapter's listener the status of this object; the info is recycled after.
     */
    protected void notifyListener(CallBackStatus status) {
        AdBase adBase = GameEntry.AdManager().getAdBase();
        if (adBase != null && adBase.getListener() != null) {
            AdInfo info = AdInfo.Create(mType, status.intValue(), mPlaceId);
            info.adUnitId = getAdUnitId();
            info.adSourceName = mNetworkName;
            adBase.getListener().onAdStatusListen(info);
            AdInfo.Recycle(info);
        }
    }
}
