// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.LoadAdError): why an ad failed to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
