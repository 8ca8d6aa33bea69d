package com.nf.admob.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.nf.ad.AdsStatus;
import com.nf.ad.base.AdInterface;
import com.nf.admob.AdmobMgr;
import com.nf.constant.CallBackStatus;
import com.nf.model.NFParamAd;
import com.nf.util.debug.NFDebug;

/**
 * What the AdMob ad objects share: start, load, show request, readiness and the reports of the
 * SDK's load and paid events. A subclass creates its SDK object, makes the request and shows.
 */
public abstract class AdAdmob extends AdInterface {
    // A banner shows when it loads after a show was asked for; a full-screen ad fails the show.
    private final boolean mShowWhenLoaded;

    protected AdAdmob(Activity activity, NFParamAd paramAd, int type, boolean showWhenLoaded) {
        super(activity, paramAd, type);
        mShowWhenLoaded = showWhenLoaded;
    }

    /** Creates the SDK object that loads the ads; runs once, before the first load. */
    protected void createAd() {
    }

    /** True while an ad is held, so no new request is made. */
    protected abstract boolean hasAd();

    /** Hands the request to the SDK. */
    protected abstract void load(AdRequest adRequest);

    @Override
    public void initAd() {
        // Runs once per instance; without an activity nothing is set, so a later call retries.
        if (mIsInit || mActivity == null) return;
        mIsInit = true;
        mIsLoading = true;
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " initAd");
        createAd();
        tryLoadAd(-1);
    }

    @Override
    public void loadAd() {
        if (hasAd()) return;
        onLoad();
        onLoadBefore();
        load(new AdRequest.Builder().build());
    }

    @Override
    public void showAd(String placeId) {
        if (mAdStatus == AdsStatus.Ad_Show) {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " is show");
            return;
        }
        mPlaceId = placeId;
        if (mShowWhenLoaded) {
            // Marks a pending show, so onLoaded can display an ad that arrives after this call.
            mAdStatus = AdsStatus.Ad_Ready;
        }
        onAdShow();
        boolean ready = isReady();
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " showAd ", NFDebug.LogStr(ready));
        if (ready) {
            onAdShowReady();
            showAd();
        } else if (!mShowWhenLoaded) {
            OnAdShowFailed();
        }
    }

    @Override
    public boolean isReady(int type, String unitId) {
        if (mIsLoaded && hasAd()) {
            return true;
        }
        tryLoadAd(0);
        return false;
    }

    /** Takes the network of the loaded ad from its response and reports the load. */
    protected void onLoaded(ResponseInfo responseInfo) {
        AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        if (adapterResponseInfo != null) {
            mNetworkName = adapterResponseInfo.getAdSourceName();
        } else {
            mNetworkName = responseInfo.getMediationAdapterClassName();
        }
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdLoaded ", mNetworkName);
        onAdSdkLoaded(mNetworkName);
        // A show asked for before the ad loaded (status Ad_Ready) happens now.
        if (mShowWhenLoaded && mAdStatus == AdsStatus.Ad_Ready) {
            showAd();
        }
    }

    protected void onLoadFailed(LoadAdError loadAdError) {
        final String reason = String.valueOf(loadAdError.getCode());
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdFailedToLoad, code:", reason);
        onAdSdkLoadFailed(reason, loadAdError.getMessage());
        tryLoadAd(0);
    }

    protected void onPaid(AdValue adValue, String adUnitId, ResponseInfo responseInfo) {
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onPaidEvent: ", mNetworkName);
        onAdSdkRevenue(mNetworkName, adValue.getValueMicros() / 1000000.0D);
        AdmobMgr.Revenue(CallBackStatus.CALL_Revenue, mType, adValue, adUnitId,
                mNetworkName, responseInfo, mPlaceId);
    }
}
