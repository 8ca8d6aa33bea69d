/*
 * Drives a full AppActivity launch under Robolectric and checks the start-up chain in order.
 * Launch stores the open time, sends remote config and debug messages to Unity, and creates the
 * analytics base. InitSdk(0) then registers the named adapters, a rotation keeps the same
 * activity, and the manifest requests the permissions checked at the end.
 */
package com.nf.CallBreakThree;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;

import com.nf.entry.GameEntry;
import com.nf.jni.JniService;
import com.nf.util.NFSetting;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launchThenInitSdkStartsTheWholeChain() throws Exception {
        // The clock is read before setup, so the stored OpenAppTime can be checked as no older
        // than the launch.
        long before = System.currentTimeMillis();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Two seconds of simulated main-looper time let the work posted during start-up run before
        // the Unity messages are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(NFSetting.GetLong("OpenAppTime", 0) >= before);
        List<String> messages = UnityPlayer.getMessages();
        assertTrue(messages.stream().anyMatch(m -> m.contains("FireBaseRemoteConfigData") && m.contains("app_update_long")));
        assertTrue(messages.stream().anyMatch(m -> m.contains("IsOpenDebug")));
        assertNotNull(GameEntry.FBBase());

        JniService.InitSdk(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Each adapter name is passed as the assertion message, so a failure tells which adapter
        // lookup returned null.
        for (String name : new String[]{"nf_google_cmp", "nf_singular", "nf_google_pay", "nf_ad"}) {
            assertNotNull(name, GameEntry.Adapter().getBase(name));
        }

        // A rotation is handled by the activity itself, so it and its adapters stay.
        AppActivity activity = controller.get();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // assertSame passes only if configurationChange kept the activity; a recreated activity
        // would be a different instance.
        assertSame(activity, controller.get());
        assertNotNull(GameEntry.Adapter().getBase("nf_ad"));
        // The permissions that vibration, usage stats and the advertising id need.
        List<String> requested = Arrays.asList(activity.getPackageManager().getPackageInfo(
                activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        assertTrue(requested.containsAll(Arrays.asList(Manifest.permission.VIBRATE,
                Manifest.permission.PACKAGE_USAGE_STATS, "com.google.android.gms.permission.AD_ID")));
    }
}
