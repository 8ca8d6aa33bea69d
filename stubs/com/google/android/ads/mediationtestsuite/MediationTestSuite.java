// Stand-in for the Google Mobile Ads mediation test suite (com.google.android.ads.mediationtestsuite): launching
// it only logs the launch, as this stand-in has no mediation networks to test.
package com.google.android.ads.mediationtestsuite;

import android.content.Context;
import android.util.Log;

public class MediationTestSuite {
    private MediationTestSuite() {
    }

    public static void launch(Context context) {
        Log.i("GmaStandIn", "MediationTestSuite.launch " + (context == null ? "" : context.getPackageName()));
    }
}
