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
import com.google.android.gms.ads.LoadAdError;
import com.nf.ad.AdsStatus;
import com.nf.entry.GameEntry;
import com.nf.model.NFParamAd;
import com.nf.util.debug.NFDebug;

/**
 * Banner ad (types 1 and 17 at the top of the screen, 2 and 16 at the bottom, or at the position a
 * config ad gives). The banner view is put over the activity when shown and taken off when closed.
 */
public class AdBanner extends AdAdmob {
    private AdView mAdView;
    private FrameLayout mLayout;
    private int mPosX = 0;
    private int mPosY = 0;

    public AdBanner(Activity activity, NFParamAd paramAd, int type) {
        super(activity, paramAd, type, true);
    }

    @Override
    protected void createAd() {
        mAdView = new AdView(mActivity);
        mAdView.setAdUnitId(mParamAd.Value);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onLoaded(mAdView.getResponseInfo());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                onLoadFailed(loadAdError);
            }

            @Override
            public void onAdImpression() {
                NFDebug.LogD("nf_admob", NFDebug.LogAdType(mType), " onAdImpression");
                onAdSdkImpression(mNetworkName, 0.0);
            }
        });
        mAdView.setOnPaidEventListener((AdValue adValue) ->
                onPaid(adValue, mAdView.getAdUnitId(), mAdView.getResponseInfo()));
        mLayout = new FrameLayout(mActivity);
        mLayout.addView(mAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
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
    protected boolean hasAd() {
        // A loaded banner is kept, so no new request is made.
        return mIsLoaded;
    }

    @Override
    protected void load(AdRequest adRequest) {
        mAdView.loadAd(adRequest);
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
}
