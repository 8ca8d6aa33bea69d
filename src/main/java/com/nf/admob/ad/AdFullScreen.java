package com.nf.admob.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.nf.ad.AdsStatus;
import com.nf.admob.AdmobMgr;
import com.nf.constant.CallBackStatus;
import com.nf.entry.GameEntry;
import com.nf.model.NFParamAd;
import com.nf.util.debug.NFDebug;

/**
 * A full-screen AdMob ad of SDK type T. A loaded ad is shown once; after it closes the next one is
 * loaded. A subclass makes the SDK's load call and shows the ad with fullScreenContentCallback.
 */
public abstract class AdFullScreen<T> extends AdAdmob {
    private T mAd;
    protected final FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdDismissedFullScreenContent");
            mAd = null;
            onAdSdkClose(mNetworkName);
            tryLoadAd(0);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            final String reason = String.valueOf(adError.getCode());
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdFailedToShowFullScreenContent, code:", reason);
            onSdkImpressionFailed(mNetworkName, reason, adError.getMessage());
            mAd = null;
            onAdSdkClose(mNetworkName);
            tryLoadAd(0);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdShowedFullScreenContent");
            onAdSdkImpression(mNetworkName, 0.0);
        }
    };

    protected AdFullScreen(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type, false);
    }

    /** Shows the loaded ad in mActivity; runs on the main thread. */
    protected abstract void show(T ad);

    /** The load callback's onAdLoaded: keeps the ad, after the subclass set its paid listener. */
    protected void onLoaded(T ad, ResponseInfo responseInfo) {
        mAd = ad;
        onLoaded(responseInfo);
    }

    @Override
    protected void onLoadFailed(LoadAdError loadAdError) {
        mAd = null;
        super.onLoadFailed(loadAdError);
    }

    /** The reward listener a rewarded format shows with. */
    protected void onUserEarnedReward(RewardItem rewardItem) {
        // The reward reaches the listener as OnVideoAdReward, then as a status change.
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onUserEarnedReward ", NFDebug.LogStr(rewardItem.getAmount()));
        AdmobMgr.AddListener(CallBackStatus.CALL_SUCCESS, mType, mPlaceId, null, true);
    }

    @Override
    protected boolean hasAd() {
        return mAd != null;
    }

    @Override
    protected void showAd() {
        mAdStatus = AdsStatus.Ad_Show;
        final T ad = mAd;
        GameEntry.Handler().postMain(() -> show(ad));
    }
}
