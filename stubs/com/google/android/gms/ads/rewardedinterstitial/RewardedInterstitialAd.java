// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd): loads a test ad for its unit id;
// it can be shown once (see StandInAds.FullScreenAd).
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInAds;

public class RewardedInterstitialAd extends StandInAds.FullScreenAd {
    private RewardedInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedInterstitialAdLoadCallback loadCallback) {
        StandInAds.load(adUnitId, loadCallback, () -> new RewardedInterstitialAd(adUnitId));
    }

    public void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener) {
        showOnce(activity, onUserEarnedRewardListener);
    }
}
