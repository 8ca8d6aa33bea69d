// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.nativead.NativeAdView): the view that shows a
// native ad; once it holds an ad and is on screen, the ad's impression is reported (once).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.StandInAds;

public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    // The asset views serve the SDK's click tracking, which this stand-in does not have.
    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        StandInAds.post(this::reportImpressionIfShown);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StandInAds.post(this::reportImpressionIfShown);
    }

    private void reportImpressionIfShown() {
        if (nativeAd != null && isAttachedToWindow() && getVisibility() == VISIBLE) {
            nativeAd.reportImpression();
        }
    }
}
