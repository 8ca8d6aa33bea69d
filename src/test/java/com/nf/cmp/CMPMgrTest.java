/*
 * Drives the consent flow end to end through the game's JNI entry: with consent forced as
 * required, InitSdk shows the form, the SDK adapters start, analytics gets the pop events, and the
 * CMPPolicy reset and request calls move the status back and forth.
 */
package com.nf.cmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nf.CallBreakThree.AppActivity;
import com.nf.entry.GameEntry;
import com.nf.jni.JniService;
import com.nf.util.NFSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CMPMgrTest {

    /**
     * Asks the consent module for its status as text, through the same string bridge the game
     * uses.
     */
    private static String consentStatus() {
        return JniService.customMethodByString("CMPPolicy", "consentStatus");
    }

    @Test
    public void consentStartsSdksAndGameRequestsAndResets() {
        // Set before any consent request, so the form is shown rather than skipped.
        UserMessagingPlatform.consentRequired = true;
        Robolectric.buildActivity(AppActivity.class).setup();

        // Consent is required here: the form gathers it (3), and AppActivity's rule starts the SDKs.
        JniService.InitSdk(0);
        // Runs the posted main-thread work so the form's result and the SDK start complete before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(GameEntry.Adapter().getBase("nf_singular"));
        assertEquals("Obtained", consentStatus());
        // The form's outcome reaches the analytics adapter, with the source 0 (launch).
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        Bundle show = analytics.loggedParams.get(analytics.loggedNames.indexOf("cmp_pop_show"));
        assertEquals("success 0", show.getString("result") + " " + show.getString("source"));
        Bundle status = analytics.loggedParams.get(analytics.loggedNames.indexOf("cmp_pop_status"));
        assertEquals("Obtained", status.getString("action"));

        // After reset the status is "0"; a request from the game then stores source "1", unlike
        // the launch's 0, and gathers consent again.
        JniService.customMethod("CMPPolicy", "reset");
        assertEquals("0", consentStatus());
        JniService.customMethod("CMPPolicy", "request");
        assertEquals("1", NFSetting.GetString("cmp_pop_source"));
        assertEquals("Obtained", consentStatus());
    }
}
