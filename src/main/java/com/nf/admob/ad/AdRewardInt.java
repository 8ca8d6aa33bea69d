package com.nf.admob.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.nf.ad.AdsStatus;
import com.nf.ad.base.AdInterface;
import com.nf.admob.AdmobMgr;
import com.nf.constant.CallBackStatus;
import com.nf.entry.GameEntry;
import com.nf.model.NFParamAd;
import com.nf.util.debug.NFDebug;

/**
 * Rewarded interstitial ad (type 12). A loaded ad is shown once; the reward is reported when the
 * user earns it, and after the ad closes the next one is loaded.
 */
public class AdRewardInt extends AdInterface {
    private RewardedInterstitialAdLoadCallback loadCallback;
    private FullScreenContentCallback fullScreenContentCallback;
    private RewardedInterstitialAd mRewardedInterstitialAd;

    public AdRewardInt(Activity activity, NFParamAd paramAd, int key) {
        super(activity, paramAd, key);
    }

    @Override
    public void initAd() {
        // Runs once per instance; without an activity the flag is cleared so a later call retries.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        mIsLoading = true;
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " initAd");
        fetchAd();
        tryLoadAd(-1);
    }

    private void fetchAd() {
        loadCallback = new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                mRewardedInterstitialAd = ad;
                ResponseInfo responseInfo = ad.getResponseInfo();
                AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                if (adapterResponseInfo != null) {
                    mNetworkName = adapterResponseInfo.getAdSourceName();
                } else {
                    mNetworkName = responseInfo.getMediationAdapterClassName();
                }
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdLoaded ", mNetworkName);
                ad.setOnPaidEventListener((AdValue adValue) -> {
                    NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onPaidEvent: ", mNetworkName);
                    onAdSdkRevenue(mNetworkName, adValue.getValueMicros() / 1000000.0D);
                    AdmobMgr.Revenue(CallBackStatus.CALL_Revenue, mType, adValue, ad.getAdUnitId(),
                            mNetworkName, ad.getResponseInfo(), mPlaceId);
                });
                onAdSdkLoaded(mNetworkName);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                final String reason = String.valueOf(loadAdError.getCode());
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdFailedToLoad, code:", reason);
                mRewardedInterstitialAd = null;
                onAdSdkLoadFailed(reason, loadAdError.getMessage());
                tryLoadAd(0);
            }
        };
        fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdDismissedFullScreenContent");
                mRewardedInterstitialAd = null;
                onAdSdkClose(mNetworkName);
                tryLoadAd(0);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                final String reason = String.valueOf(adError.getCode());
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdFailedToShowFullScreenContent, code:", reason);
                onSdkImpressionFailed(mNetworkName, reason, adError.getMessage());
                mRewardedInterstitialAd = null;
                onAdSdkClose(mNetworkName);
                tryLoadAd(0);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdShowedFullScreenContent");
                onAdSdkImpression(mNetworkName, 0.0);
            }
        };
    }

    @Override
    public void loadAd() {
        // While an ad is held, no new request is made.
        if (mRewardedInterstitialAd != null) return;
        onLoad();
        onLoadBefore();
        RewardedInterstitialAd.load(mActivity, mParamAd.Value, new AdRequest.Builder().build(), loadCallback);
    }

    @Override
    public void showAd(String placeId) {
        if (mAdStatus == AdsStatus.Ad_Show) {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " is show");
            return;
        }
        mPlaceId = placeId;
        onAdShow();
        boolean ready = isReady();
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " showAd ", NFDebug.LogStr(ready));
        if (ready) {
            onAdShowReady();
            showAd();
        } else {
            OnAdShowFailed();
        }
    }

    @Override
    protected void showAd() {
        mAdStatus = AdsStatus.Ad_Show;
        final RewardedInterstitialAd ad = mRewardedInterstitialAd;
        GameEntry.Handler().postMain(() -> {
            ad.setFullScreenContentCallback(fullScreenContentCallback);
            ad.show(mActivity, rewardItem -> {
                // The reward reaches the listener as OnVideoAdReward, then as a status change.
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onUserEarnedReward ", NFDebug.LogStr(rewardItem.getAmount()));
                AdmobMgr.AddListener(CallBackStatus.CALL_SUCCESS, mType, mPlaceId, null, true);
            });
        });
    }

    @Override
    public boolean isReady(int type, String unitId) {
        if (mIsLoaded && mRewardedInterstitialAd != null) {
            return true;
        }
        tryLoadAd(0);
        return false;
    }
}
