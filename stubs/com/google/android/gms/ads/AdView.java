// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdView): a banner view. loadAd loads a test
// ad for the unit id (onAdLoaded or onAdFailedToLoad); once loaded and on screen it reports an impression and a
// paid event of value 0, once per load.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean impressionPending = false;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest adRequest) {
        final String unitId = adUnitId;
        StandInAds.post(() -> {
            if (!StandInAds.isValidUnitId(unitId)) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(StandInAds.invalidUnitId(unitId));
                }
                return;
            }
            responseInfo = StandInAds.newResponseInfo(unitId);
            removeAllViews();
            TextView text = new TextView(getContext());
            text.setText("Test Ad " + adSize.getWidth() + "x" + adSize.getHeight());
            text.setGravity(Gravity.CENTER);
            text.setBackgroundColor(Color.LTGRAY);
            addView(text, new LayoutParams(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()), Gravity.CENTER));
            impressionPending = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            reportImpressionIfShown();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StandInAds.post(this::reportImpressionIfShown);
    }

    private void reportImpressionIfShown() {
        if (!impressionPending || !isAttachedToWindow() || getVisibility() != VISIBLE) {
            return;
        }
        impressionPending = false;
        if (adListener != null) {
            adListener.onAdImpression();
        }
        if (onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(StandInAds.testAdValue());
        }
    }
}
