/*
 * Tests ActivityMgr through a BaseAppActivity under Robolectric. It checks what a launch sets up,
 * how lifecycle calls, new intents and activity results reach registered adapters, and when a
 * return from the background shows the splash and messages Unity. The recording adapters append to
 * one shared list, and setUp resets GameEntry so that adapters from other tests add nothing.
 */
package com.nf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.nf.ad.AdBase;
import com.nf.ad.data.AdParam;
import com.nf.adapter.NFBaseAdapter;
import com.nf.base.BaseAppActivity;
import com.nf.common.core.R;
import com.nf.entry.GameEntry;
import com.nf.jni.JniBase;
import com.nf.jni.JniService;
import com.nf.util.debug.NFDebug;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ActivityMgrTest {
    /**
     * Holds the shared log of adapter calls in arrival order; the lifecycle test compares it with
     * an exact list, so order across adapters matters.
     */
    private final List<String> mCalls = new ArrayList<>();

    /** An adapter that notes each lifecycle call it gets as "name.call". */
    private NFBaseAdapter recorder(String name) {
        NFBaseAdapter adapter = new NFBaseAdapter() {
            @Override
            public void onStart() {
                mCalls.add(name + ".start");
            }

            @Override
            public void onResume() {
                mCalls.add(name + ".resume");
            }

            @Override
            public void onPause() {
                mCalls.add(name + ".pause");
            }

            @Override
            public void onStop() {
                mCalls.add(name + ".stop");
            }

            @Override
            public void onNewIntent(Intent intent) {
                mCalls.add(name + ".intent " + intent.getAction());
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                mCalls.add(name + ".result " + requestCode + "," + resultCode);
            }

            @Override
            public void onDestroy() {
                mCalls.add(name + ".destroy");
            }
        };
        // Registering under the name lets the activity route calls to the adapter, and the same
        // name is the lookup key checked after destroy.
        GameEntry.Adapter().addAdapters(name, adapter);
        return adapter;
    }

    @Before
    public void setUp() {
        // Runs before each test; as the destroy test shows, this drops previously registered
        // adapters, so the call list starts empty.
        GameEntry.onDestroy();
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs whatever falls due; idle(0) runs
        // only work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void launchBuildsTheManagersAndRendersTheMainView() {
        Activity activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
        ActivityMgr mgr = GameEntry.ActivityMgr();
        assertSame(activity, mgr.getActivity());
        assertEquals("Platform", GameEntry.ConfigService().getOtherString("Platform"));
        assertTrue(mgr.lib_ad_int_open);
        assertTrue(JniBase.getDelegate() instanceof com.nf.service.JniService);
        // The main view is over the content with its splash image and inspector button hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.showAdInspector).getVisibility());
        // The debug keys come from gp_config; with no system property set, debug stays off.
        assertEquals("debug.nf.show.app.logcat", NFDebug.Logcat);
        assertEquals("debug.nf.show.ad.logcat", NFDebug.AD);
        assertFalse(NFDebug.IsLogcat());
        assertFalse(NFDebug.IsDebug());
    }

    @Test
    public void lifecycleReachesTheAdaptersAsRouted() {
        recorder("nf_fcm");
        recorder("nf_google_play_games");
        recorder("nf_google_play_core");
        ActivityController<BaseAppActivity> controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        // No stop entries are expected after stop(), and the new intent shows up only for nf_fcm,
        // so each call reaches a different set of adapters.
        controller.pause().stop();
        controller.newIntent(new Intent("open"));
        // Results come back through the registered launcher (always as request code 0); only
        // RESULT_OK ones are passed on, and the update request code also reaches play core.
        Intent request = new Intent("pick");
        GameEntry.ActivityMgr().setActivityResultLauncher(request, true);
        // The shadow catches the launcher's start, and receiving a result for that same intent
        // sends it back through the launcher.
        Intent started = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        shadowOf(controller.get()).receiveResult(started, Activity.RESULT_OK, new Intent());
        // The launcher is registered again so the cancelled result also has a path back; the
        // expected list has no entry for it.
        GameEntry.ActivityMgr().setActivityResultLauncher(request, true);
        shadowOf(controller.get()).receiveResult(started, Activity.RESULT_CANCELED, null);
        // Called directly with the update code; the expected list shows play core gets it before
        // play games, both with RESULT_OK as -1.
        GameEntry.ActivityMgr().onActivityResult(ActivityCode.UPDATE_REQUEST_CODE, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(
                "nf_fcm.start", "nf_google_play_games.start", "nf_google_play_core.start",
                "nf_fcm.resume", "nf_google_play_games.resume", "nf_google_play_core.resume",
                "nf_fcm.pause", "nf_google_play_games.pause", "nf_google_play_core.pause",
                "nf_fcm.intent open", "nf_google_play_games.result 0,-1",
                "nf_google_play_core.result 99007,-1", "nf_google_play_games.result 99007,-1"), mCalls);
        mCalls.clear();
        controller.destroy();
        assertEquals(Arrays.asList("nf_fcm.destroy", "nf_google_play_games.destroy", "nf_google_play_core.destroy"), mCalls);
        // Destroy also unregisters, so the adapter is no longer found by name.
        assertNull(GameEntry.Adapter().getBase("nf_fcm"));
    }

    /** The lifecycle observer's clock is the test's clock. */
    @Test
    @Config(instrumentedPackages = "com.nf.service")
    public void backFromTheBackgroundShowsTheSplashAndTellsUnity() {
        List<String> shown = new ArrayList<>();
        AdBase adBase = new AdBase() {
            // Because checkAD always answers true, the splash ad is shown without waiting for a
            // load; showConfigAd records each request as type and place.
            @Override
            public boolean checkAD(int adType, String placeId) {
                return true;
            }

            @Override
            public void showConfigAd(AdParam adParam) {
                shown.add(adParam.mType + " " + adParam.mCpPlaceId);
            }
        };
        adBase.init();
        GameEntry.Adapter().addAdapters("nf_ad", adBase);
        ActivityController<BaseAppActivity> controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        View splash = controller.get().findViewById(R.id.imageView);
        // Sets the time away, in ms, for four rounds. Round 0 expects the splash; round 1 is too
        // short for it. Round 2 first turns ShowSplashStatus off, so there is no splash. Round 3
        // adds AdBlocking, which also stops the EnterForeground message.
        long[] away = {2000, 300, 2000, 2000};
        for (int i = 0; i < away.length; i++) {
            if (i == 2) {
                JniService.customMethod("ShowSplashStatus", "false");
            }
            if (i == 3) {
                JniService.customMethod("AdBlocking", "true");
            }
            // Clears both the Unity messages and the shown ads each round, so the assertions see
            // only this round's output.
            UnityPlayer.clearMessages();
            shown.clear();
            controller.pause().stop();
            // The process counts as in the background 700 ms after its last activity paused.
            idle(700 + away[i]);
            controller.restart().resume();
            // Runs the work posted on return without moving the clock, so the splash is checked
            // before the 800 ms ad delay passes.
            idle(0);
            // Away long enough (1 s without remote config): the splash image, then after 800 ms
            // the interstitial place as splash ad, since lib_ad_open_splash is off.
            boolean expectSplash = i == 0;
            assertEquals(expectSplash ? View.VISIBLE : View.GONE, splash.getVisibility());
            idle(800);
            // In round 0, the recorded ad has type 14 and the int_game_over place, written as
            // "type place" by showConfigAd.
            assertEquals(expectSplash ? Arrays.asList("14 int_game_over") : Arrays.asList(), shown);
            assertEquals(i < 3 ? Arrays.asList("Platform.EnterForeground()") : Arrays.asList(), UnityPlayer.getMessages());
            // Closes the splash and flushes the looper, so the next round starts with the image
            // hidden.
            GameEntry.ActivityMgr().closeSplash();
            idle(0);
        }
    }
}
