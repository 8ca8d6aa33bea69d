// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.MobileAds): initialisation completes at once
// (one adapter, this stand-in, ready); the ad inspector opens once the SDK is initialised, else reports an error.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    private static volatile boolean sInitialized = false;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        final long start = SystemClock.elapsedRealtime();
        Log.i(StandInAds.TAG, "MobileAds.initialize " + (context == null ? "" : context.getPackageName()));
        StandInAds.post(() -> {
            sInitialized = true;
            final int latency = (int) (SystemClock.elapsedRealtime() - start);
            final AdapterStatus status = new AdapterStatus() {
                @Override
                public String getDescription() {
                    return "Stand-in ad service";
                }

                @Override
                public int getLatency() {
                    return latency;
                }
            };
            final Map<String, AdapterStatus> map = Collections.singletonMap(MobileAds.class.getName(), status);
            if (listener != null) {
                listener.onInitializationComplete(() -> map);
            }
        });
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        StandInAds.post(() -> {
            AdInspectorError error = null;
            if (!sInitialized) {
                error = new AdInspectorError(StandInAds.ERROR_CODE_INTERNAL_ERROR,
                        "The ad inspector needs MobileAds.initialize first.");
            } else {
                Log.i(StandInAds.TAG, "ad inspector opened and closed");
            }
            if (listener != null) {
                listener.onAdInspectorClosed(error);
            }
        });
    }
}
