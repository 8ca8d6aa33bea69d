/*
 * Exercises the com.nf.service bridge statics against one Robolectric-launched Host activity, and
 * calls com.nf.jni.JniService.InitSdk beside them. Host and a pay adapter registered under
 * nf_google_pay both append to the shared sCalls list, so the order and count of initSdk and
 * report calls can be asserted. Posted work runs only when the main looper is idled or its clock
 * is advanced, so each check follows an idle. The test then covers the splash logo, vibration, the
 * group-join intent, the one-time open-time event and the update state.
 */
package com.nf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nf.base.BaseAppActivity;
import com.nf.common.core.R;
import com.nf.constant.ParamValues;
import com.nf.entry.GameEntry;
import com.nf.firebase.FirebaseManager;
import com.nf.pay.PayBase;
import com.nf.util.NFSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JniServiceTest {
    /**
     * Static so the Host activity and the anonymous pay adapter, both created apart from the
     * test's locals, append to one list; it is not cleared here, so each expected list holds every
     * entry of this run.
     */
    static final List<String> sCalls = new ArrayList<>();

    public static class Host extends BaseAppActivity {
        @Override
        public void initSdk() {
            sCalls.add("initSdk");
        }
    }

    /** The old bridge's statics act on the activity that launched. */
    @Test
    public void oldStaticsActOnTheLaunchedActivity() {
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        // Only Report_Pay_Valid_List records anything, and the subscribeState call below is what
        // reaches it.
        GameEntry.Adapter().addAdapters("nf_google_pay", new PayBase() {
            @Override
            public void launchPayById(int payId) {
            }

            @Override
            public void Report_Pay_Valid_List() {
                sCalls.add("subs");
            }
        });
        JniService.initSdk(0);
        // The current bridge's InitSdk reaches the same activity after its delay.
        com.nf.jni.JniService.InitSdk(500);
        // Runs the zero-delay initSdk but not the one posted for 500 ms, so the list holds a
        // single entry at this point.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("initSdk"), sCalls);
        // Advancing the clock 500 ms releases the delayed InitSdk, which gives the second initSdk
        // before subscribeState adds subs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        JniService.subscribeState("active");
        assertEquals(Arrays.asList("initSdk", "initSdk", "subs"), sCalls);

        GameEntry.ActivityMgr().showSplash();
        shadowOf(Looper.getMainLooper()).idle();
        View logo = activity.findViewById(R.id.imageView);
        assertEquals(View.VISIBLE, logo.getVisibility());
        JniService.hideLogo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, logo.getVisibility());

        JniService.vibrate(120);
        // Robolectric's vibrator shadow keeps the duration of the last vibration, here 120 ms.
        assertEquals(120, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        assertTrue(JniService.joinQQGroup("k1"));
        // The started intent's data ends with the key, percent-encoded as &k=k1.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("%26k%3Dk1"));

        // The open time is sent once as event "open", then cleared.
        FirebaseManager.Init(0, null);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        NFSetting.SetLong("OpenAppTime", System.currentTimeMillis() - 5000);
        JniService.StatOpenAppTime("open", "wifi");
        // The open time was set 5000 ms in the past and now reads back as 0, not the default -1,
        // so the key is overwritten rather than removed.
        assertEquals(0, NFSetting.GetLong("OpenAppTime", -1));
        assertEquals("wifi", analytics.loggedParams.get(analytics.loggedNames.indexOf("open")).getString("nf_network"));

        NFSetting.SetInt(ParamValues.FB_APP_UPDATEState, 2);
        // A stored int state of 2 comes back as the string "2", whatever the empty argument.
        assertEquals("2", JniService.GooglePlayCoreUpdate(""));
    }
}
