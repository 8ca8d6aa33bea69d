/*
 * Tests the in-app update check driven by the app_update_long remote value: the activity launches,
 * the value picks whether and how an update is requested, and the answer from the Play update flow
 * is stored and read back by the game as a string code.
 */
package com.nf.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nf.CallBreakThree.AppActivity;
import com.nf.activity.ActivityCode;
import com.nf.constant.ParamValues;
import com.nf.entry.GameEntry;
import com.nf.jni.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayCoreMgrTest {

    private static void appUpdateLong(int value) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap(ParamValues.FB_APP_UPDATE, value));
    }

    /** The Play update flow answers the activity; the game then asks for the stored state. */
    private static String declined(ShadowActivity activity, int resultCode) {
        activity.callOnActivityResult(ActivityCode.UPDATE_REQUEST_CODE, resultCode, null);
        // Read through the service-level JniService, not the com.nf.jni bridge used elsewhere.
        return com.nf.service.JniService.GooglePlayCoreUpdate("");
    }

    @Test
    public void launchUpdateCheckFollowsAppUpdateLongAndResultIsStored() {
        ShadowActivity activity = shadowOf(Robolectric.buildActivity(AppActivity.class).setup().get());
        appUpdateLong(2);
        // Idling three seconds lets the launch-time update check run before mUpdate is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        GooglePlayCoreMgr mgr = (GooglePlayCoreMgr) GameEntry.Adapter().getBase("nf_google_play_core");
        assertNotNull(mgr.mUpdate);
        assertEquals("2", declined(activity, Activity.RESULT_CANCELED));

        // 3 skips the check: the immediate request stays the one answered.
        appUpdateLong(3);
        JniService.customMethod("GooglePlayCore", "appUpdate", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", declined(activity, Activity.RESULT_CANCELED));

        // An explicit UpdateType1 request replaces the stored type, so a cancel now reads "1" and
        // a success reads "0".
        JniService.customMethod("GooglePlayCore", "appUpdate", ParamValues.UpdateType1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", declined(activity, Activity.RESULT_CANCELED));
        assertEquals("0", declined(activity, Activity.RESULT_OK));
    }
}
