package com.nf.admob.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nf.model.NFParamAd;

/**
 * Interstitial ad (types 3 and 14). A loaded ad is shown once; after it closes the next one is
 * loaded.
 */
public class AdInterstitial extends AdFullScreen<InterstitialAd> {

    public AdInterstitial(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type);
    }

    @Override
    protected void load(AdRequest adRequest) {
        InterstitialAd.load(mActivity, mParamAd.Value, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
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
    protected void show(InterstitialAd ad) {
        ad.setFullScreenContentCallback(fullScreenContentCallback);
        ad.show(mActivity);
    }
}
