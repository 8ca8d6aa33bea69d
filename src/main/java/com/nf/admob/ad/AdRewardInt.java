package com.nf.admob.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.nf.model.NFParamAd;

/**
 * Rewarded interstitial ad (type 12). A loaded ad is shown once; the reward is reported when the
 * user earns it, and after the ad closes the next one is loaded.
 */
public class AdRewardInt extends AdFullScreen<RewardedInterstitialAd> {

    public AdRewardInt(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type);
    }

    @Override
    protected void load(AdRequest adRequest) {
        RewardedInterstitialAd.load(mActivity, mParamAd.Value, adRequest, new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                ad.setOnPaidEventListener(adValue -> onPaid(adValue, ad.getAdUnitId(), ad.getResponseInfo()));
                onLoaded(ad, ad.getResponseInfo());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                onLoadFailed(loadAdError);
            }
        });
    }

    @Override
    protected void show(RewardedInterstitialAd ad) {
        ad.setFullScreenContentCallback(fullScreenContentCallback);
        ad.show(mActivity, this::onUserEarnedReward);
    }
}
