package com.nf.admob.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.nf.ad.AdsStatus;
import com.nf.ad.base.AdInterface;
import com.nf.admob.AdmobMgr;
import com.nf.constant.CallBackStatus;
import com.nf.entry.GameEntry;
import com.nf.model.NFParamAd;
import com.nf.util.debug.NFDebug;

/**
 * Banner ad (types 1 and 17 at the top of the screen, 2 and 16 at the bottom, or at the position a
 * config ad gives). The banner view is put over the activity when shown and taken off when closed.
 */
public class AdBanner extends AdInterface {
    private AdView mAdView;
    private FrameLayout mLayout;
    private int mPosX = 0;
    private int mPosY = 0;

    public AdBanner(Activity activity, NFParamAd paramAd, int key) {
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
        mAdView = new AdView(mActivity);
        mAdView.setAdUnitId(mParamAd.Value);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ResponseInfo responseInfo = mAdView.getResponseInfo();
                AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                if (adapterResponseInfo != null) {
                    mNetworkName = adapterResponseInfo.getAdSourceName();
                } else {
                    mNetworkName = responseInfo.getMediationAdapterClassName();
                }
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdLoaded ", mNetworkName);
                onAdSdkLoaded(mNetworkName);
                // A show asked for before the banner loaded (status Ad_Ready) happens now.
                if (mAdStatus == AdsStatus.Ad_Ready) {
                    showAd();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                final String reason = String.valueOf(loadAdError.getCode());
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdFailedToLoad, code:", reason);
                onAdSdkLoadFailed(reason, loadAdError.getMessage());
                tryLoadAd(0);
            }

            @Override
            public void onAdImpression() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdImpression");
                onAdSdkImpression(mNetworkName, 0.0);
            }
        });
        mAdView.setOnPaidEventListener((AdValue adValue) -> {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onPaidEvent: ", mNetworkName);
            onAdSdkRevenue(mNetworkName, adValue.getValueMicros() / 1000000.0D);
            AdmobMgr.Revenue(CallBackStatus.CALL_Revenue, mType, adValue, mAdView.getAdUnitId(),
                    mNetworkName, mAdView.getResponseInfo(), mPlaceId);
        });
        mLayout = new FrameLayout(mActivity);
        mLayout.addView(mAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        tryLoadAd(-1);
    }

    /**
     * Position in pixels from the top-left corner for the next show; 0,0 gives the type's top or
     * bottom place.
     */
    public void setPosition(int x, int y) {
        mPosX = x;
        mPosY = y;
    }

    @Override
    public void loadAd() {
        // A loaded banner is kept, so no new request is made.
        if (mIsLoaded) return;
        onLoad();
        onLoadBefore();
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void showAd(String placeId) {
        if (mAdStatus == AdsStatus.Ad_Show) {
            NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " is show");
            return;
        }
        mPlaceId = placeId;
        // Marks a pending show, so onAdLoaded can display a banner that arrives after this call.
        mAdStatus = AdsStatus.Ad_Ready;
        onAdShow();
        boolean ready = isReady();
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " showAd ", NFDebug.LogStr(ready));
        if (ready) {
            onAdShowReady();
            showAd();
        }
    }

    @Override
    protected void showAd() {
        mAdStatus = AdsStatus.Ad_Show;
        GameEntry.Handler().postMain(() -> {
            if (mLayout.getParent() == null) {
                FrameLayout.LayoutParams params;
                if (mPosX == 0 && mPosY == 0) {
                    int gravity = (mType == 1 || mType == 17) ? Gravity.TOP : Gravity.BOTTOM;
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
                } else {
                    params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
                    params.leftMargin = mPosX;
                    params.topMargin = mPosY;
                }
                mActivity.addContentView(mLayout, params);
            }
        });
    }

    @Override
    public void closeAd() {
        // A pending show is dropped as well; only a banner on screen reports the close.
        boolean isShow = mAdStatus == AdsStatus.Ad_Show;
        mAdStatus = AdsStatus.Ad_Close;
        NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " closeAd");
        GameEntry.Handler().postMain(() -> {
            if (mLayout != null && mLayout.getParent() != null) {
                ((ViewGroup) mLayout.getParent()).removeView(mLayout);
            }
        });
        if (isShow) {
            onAdSdkClose(mNetworkName);
        }
    }

    @Override
    public boolean isReady(int type, String unitId) {
        if (mIsLoaded) {
            return true;
        }
        tryLoadAd(0);
        return false;
    }
}
