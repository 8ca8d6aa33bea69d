/*
 * Loads and shows a Google Mobile Ads app-open (splash) ad for the ad framework built on
 * AdInterface. initAd builds the load, full-screen and paid-event callbacks in fetchAd, then
 * starts a load. A loaded ad is kept in mAppOpenAd with its load time and counts as usable for
 * four hours. A show request through showAd(String) marks the status Ad_Ready, so an ad that
 * finishes loading afterwards is shown at once if it arrived within six seconds of SDK start.
 * Dismissal or a failed show drops the ad and starts another load, and paid events report revenue
 * against the ad last put on screen.
 */
package com.nf.admob.ad;

import android.app.Activity;
import android.os.CountDownTimer;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.nf.ad.AdsStatus;
import com.nf.ad.base.AdInterface;
import com.nf.model.NFParamAd;
import com.nf.admob.AdmobMgr;
import com.nf.constant.CallBackStatus;
import com.nf.entry.GameEntry;
import com.nf.util.debug.NFDebug;

import java.util.Date;

public class AdSplash extends AdInterface {
    /**
     * Seconds allowed between SDK start (AdmobMgr.mInitSdkTime) and a load that may still
     * auto-show; 6 gives a 6000 ms window.
     */
    private static final long COUNTER_TIME = 6;
    private static boolean isShowingAd = false;
    private long secondsRemaining;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private FullScreenContentCallback fullScreenContentCallback;
    /**
     * Loaded ad waiting to be shown; set in onAdLoaded and set back to null on dismissal or a
     * failed show, which makes isAdAvailable false.
     */
    private AppOpenAd mAppOpenAd;
    /** The ad on screen; its paid event may come after mAppOpenAd is dropped. */
    private AppOpenAd mShownAd;
    /**
     * Epoch milliseconds of the last successful load, used for the four-hour freshness test.
     */
    private long loadTime = 0;
    OnPaidEventListener mOnPaidEventListener;

    public AdSplash(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type);
    }

    @Override
    public void initAd() {
        // mIsInit is set before the activity check so a second call returns at once, and it is
        // reset when there is no activity so a later call can try again.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        mIsLoading = true;
        NFDebug.LogD("nf_admob", "Admob starts loading the splash screen advertisement.");
        // fetchAd must run before any load, because loadAd passes loadCallback and showAd installs
        // fullScreenContentCallback, and both are created there.
        fetchAd();
        tryLoadAd(-1);
    }

    private void fetchAd() {
        if (loadCallback == null) {
            loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " screen advertisement loaded successfully.");
                    mAppOpenAd = ad;
                    loadTime = (new Date()).getTime();
                    ResponseInfo responseInfo = ad.getResponseInfo();
                    AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                    // The name of the ad source that actually served the ad is preferred; without
                    // loaded adapter info the mediation adapter class name is used.
                    if (adapterResponseInfo != null) {
                        mNetworkName = adapterResponseInfo.getAdSourceName();
                    } else {
                        mNetworkName = responseInfo.getMediationAdapterClassName();
                    }
                    //记录一下 这次初始化sdk从开始到结束用时多长
                    long initSdkTime = (new Date()).getTime() - AdmobMgr.mInitSdkTime;
                    onAdSdkLoaded(mNetworkName);
                    // Continues only while the status is Ad_Ready, which showAd(String) sets when
                    // a show is requested; otherwise the ad is just kept in mAppOpenAd for later.
                    if (mAdStatus != AdsStatus.Ad_Ready) {
                        return;
                    }
                    // With COUNTER_TIME 6 the limit is 6000 ms: a load 4500 ms after SDK start is
                    // shown, while one at 7000 ms sets Ad_Close and the ad stays stored instead.
                    if (initSdkTime <= COUNTER_TIME * 1000) {
                        showAd();
                    } else {
                        mAdStatus = AdsStatus.Ad_Close;
                        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdLoaded timeout 5s");
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    final String reason = String.valueOf(loadAdError.getCode());
                    NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " screen advertisement failed to load, code:", reason);
                    onAdSdkLoadFailed(reason, loadAdError.getMessage());
                    tryLoadAd(0);
                }
            };
        }
        if (fullScreenContentCallback == null) {
            fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdDismissedFullScreenContent");
                    // Dropping the ad makes isAdAvailable false, so the tryLoadAd call that
                    // follows can fetch a fresh one.
                    mAppOpenAd = null;
                    onAdSdkClose(mNetworkName);
                    tryLoadAd(0);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    final String reason = String.valueOf(adError.getCode());
                    NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdFailedToShowFullScreenContent, code:", reason);
                    onSdkImpressionFailed(mNetworkName, reason, adError.getMessage());
                    mAppOpenAd = null;
                    onAdSdkClose(mNetworkName);
                    tryLoadAd(0);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                    NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdShowedFullScreenContent");
                    onAdSdkImpression(mNetworkName, 0.0);
                    // The paid listener is attached only once the ad is on screen, and the ad is
                    // kept in mShownAd so onPaidEvent can read its unit id and response info.
                    if (mAppOpenAd != null) {
                        mShownAd = mAppOpenAd;
                        mAppOpenAd.setOnPaidEventListener(mOnPaidEventListener);
                    }
                }
            };
        }
        // Unlike the two callbacks above, this listener is created anew on each fetchAd call.
        mOnPaidEventListener = new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onPaidEvent: ", mNetworkName);
                // Revenue arrives in micros of the currency; for example 2500 micros becomes
                // 0.0025.
                double value = adValue.getValueMicros() / 1000000.0D;
                onAdSdkRevenue(mNetworkName, value);
                AdmobMgr.Revenue(CallBackStatus.CALL_Revenue, mType,
                        adValue, mShownAd.getAdUnitId(), mNetworkName,
                        mShownAd.getResponseInfo(), mPlaceId
                );
            }
        };
    }

    @Override
    public void loadAd() {
        // A fresh stored ad makes the call return without a new request, so repeated loads never
        // replace it.
        if (isAdAvailable()) return;
        onLoad();
        onLoadBefore();
        // The load uses the application context and mParamAd.Value as the ad unit id; its result
        // comes back through loadCallback.
        AppOpenAd.load(mActivity.getApplication(), mParamAd.Value, getAdRequest(), loadCallback);
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Four hours is 14,400,000 ms; an ad loaded 3 h 59 min ago passes, one loaded exactly 4 h
        // ago fails because the test is strict. A loadTime of 0 does not matter since
        // isAdAvailable tests mAppOpenAd first.
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public boolean isAdAvailable() {
        return (mAppOpenAd != null) && wasLoadTimeLessThanNHoursAgo(4);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    @Override
    public void showAd(String placeId) {
        // A show already under way rejects further requests until the status changes.
        if (mAdStatus == AdsStatus.Ad_Show) {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " is show");
            return;
        }
        mPlaceId = placeId;
        // Ad_Ready is set even when no ad is ready, so onAdLoaded can show the ad once it arrives.
        mAdStatus = AdsStatus.Ad_Ready;
        onAdShow();
        boolean ready = isReady();
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " showAd ", NFDebug.LogStr(ready));
        if (ready) {
            onAdShowReady();
            showAd();
        } else {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " showAd: The Splash ad wasn't ready yet.");
        }
    }

    @Override
    protected void showAd() {
        // The status becomes Ad_Show before posting, so requests made before the posted task runs
        // are already rejected.
        mAdStatus = AdsStatus.Ad_Show;
        // The show runs on the main thread, where the ads SDK shows full-screen ads; the callback
        // is attached just before so dismissal and failure reach this class.
        GameEntry.Handler().postMain(() -> {
            mAppOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            mAppOpenAd.show(mActivity);
        });
    }

    @Override
    public boolean isReady(int type, String unitId) {
        // 广告未就绪时触发加载
        if (mIsLoaded && isAdAvailable()) {
            return true;
        }
        tryLoadAd(0);
        return false;
    }

    private void createTimer(long seconds) {
        final CountDownTimer countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding one rounds up to whole seconds: 5400 ms left reports 6, and 400 ms
                // reports 1.
                secondsRemaining = (millisUntilFinished / 1000) + 1;
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " App is done loading in: " + secondsRemaining);
            }

            @Override
            public void onFinish() {
                secondsRemaining = 0;
                NFDebug.LogD("nf_admob", "Splash Done.");
            }
        };
        countDownTimer.start();
    }

}
