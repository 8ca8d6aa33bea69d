// Stand-in for the Google Mobile Ads SDK: the shared working of this stand-in (not a class of the real SDK).
// Every answer is posted to the main thread. A unit id of the form "ca-app-pub-<publisher>/<unit>" loads a
// test ad; any other id fails with an invalid-request error. A full-screen show reports shown, impression,
// a paid event of value 0, the reward for rewarded formats, then dismissed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.function.Supplier;

public final class StandInAds {
    public static final String TAG = "GmaStandIn";
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private StandInAds() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean isValidUnitId(String adUnitId) {
        if (adUnitId == null || !adUnitId.startsWith("ca-app-pub-")) {
            return false;
        }
        int slash = adUnitId.indexOf('/');
        return slash > "ca-app-pub-".length() && slash < adUnitId.length() - 1;
    }

    public static LoadAdError invalidUnitId(String adUnitId) {
        return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id: " + adUnitId);
    }

    /** A response for one served test ad of the unit. */
    public static ResponseInfo newResponseInfo(String adUnitId) {
        AdapterResponseInfo adapter = new AdapterResponseInfo("AdMob Network", "admob",
                "AdMob (default)", adUnitId);
        return new ResponseInfo("com.google.ads.mediation.admob.AdMobAdapter", adapter, new Bundle());
    }

    /** A test ad earns nothing. */
    public static AdValue testAdValue() {
        return new AdValue(0, "USD", 0L);
    }

    /** Answers a full-screen load on the main thread with the ad made by adFactory or an error. */
    public static <AdT> void load(String adUnitId, AdLoadCallback<AdT> callback, Supplier<AdT> adFactory) {
        Log.i(TAG, "load " + adUnitId);
        post(() -> {
            if (isValidUnitId(adUnitId)) {
                callback.onAdLoaded(adFactory.get());
            } else {
                callback.onAdFailedToLoad(invalidUnitId(adUnitId));
            }
        });
    }

    /**
     * What the full-screen formats share: the unit id, the response, the listeners the app sets and
     * one show. The callbacks are read when each show step runs, so listeners set by an earlier step
     * (e.g. the paid listener set in onAdShowedFullScreenContent) are used.
     */
    public abstract static class FullScreenAd {
        private final String adUnitId;
        private final ResponseInfo responseInfo;
        private FullScreenContentCallback fullScreenContentCallback;
        private OnPaidEventListener onPaidEventListener;

        protected FullScreenAd(String adUnitId) {
            this.adUnitId = adUnitId;
            this.responseInfo = newResponseInfo(adUnitId);
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public ResponseInfo getResponseInfo() {
            return responseInfo;
        }

        public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
            this.fullScreenContentCallback = fullScreenContentCallback;
        }

        public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
            this.onPaidEventListener = onPaidEventListener;
        }

        /** Shows the ad in the activity. */
        protected void showOnce(Activity activity, OnUserEarnedRewardListener rewardListener) {
            post(() -> {
                FullScreenContentCallback cb = fullScreenContentCallback;
                Log.i(TAG, "show full screen ad in " + activity.getClass().getName());
                if (cb != null) {
                    cb.onAdShowedFullScreenContent();
                }
                cb = fullScreenContentCallback;
                if (cb != null) {
                    cb.onAdImpression();
                }
                OnPaidEventListener paid = onPaidEventListener;
                if (paid != null) {
                    paid.onPaidEvent(testAdValue());
                }
                if (rewardListener != null) {
                    rewardListener.onUserEarnedReward(new RewardItem(1));
                }
            });
            post(() -> {
                FullScreenContentCallback cb = fullScreenContentCallback;
                if (cb != null) {
                    cb.onAdDismissedFullScreenContent();
                }
            });
        }
    }
}
