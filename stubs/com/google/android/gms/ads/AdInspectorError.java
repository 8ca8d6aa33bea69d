// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdInspectorError): why the ad inspector failed.
package com.google.android.gms.ads;

public class AdInspectorError extends AdError {
    public AdInspectorError(int code, String message) {
        super(code, message);
    }
}
