// Stand-in for Google's User Messaging Platform (UMP) consent SDK entry point: no consent server.
// Consent is not required (status 1, NOT_REQUIRED) unless a test's own call sets consentRequired,
// which puts the device where consent is required (status 2); the form then gathers it (status 3).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    /** Set by a test's own call: consent is required where the device is. */
    public static boolean consentRequired;
    private static ConsentInformation consentInformation;

    public static ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation information = getConsentInformation(activity);
        if (information.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            information.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
        }
        listener.onConsentFormDismissed(null);
    }
}
