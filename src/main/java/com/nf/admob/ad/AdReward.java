package com.nf.admob.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.nf.model.NFParamAd;

/**
 * Rewarded video ad (type 4). A loaded ad is shown once; the reward is reported when the user
 * earns it, and after the ad closes the next one is loaded.
 */
public class AdReward extends AdFullScreen<RewardedAd> {

    public AdReward(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type);
    }

    @Override
    protected void load(AdRequest adRequest) {
        RewardedAd.load(mActivity, mParamAd.Value, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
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
    protected void show(RewardedAd ad) {
        ad.setFullScreenContentCallback(fullScreenContentCallback);
        ad.show(mActivity, this::onUserEarnedReward);
    }
}
