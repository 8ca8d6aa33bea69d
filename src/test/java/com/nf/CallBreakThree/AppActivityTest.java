package com.nf.CallBreakThree;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nf.entry.GameEntry;
import com.nf.jni.JniService;
import com.nf.util.NFSetting;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launchThenInitSdkStartsTheWholeChain() {
        long before = System.currentTimeMillis();
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(NFSetting.GetLong("OpenAppTime", 0) >= before);
        List<String> messages = UnityPlayer.getMessages();
        assertTrue(messages.stream().anyMatch(m -> m.contains("FireBaseRemoteConfigData") && m.contains("app_update_long")));
        assertTrue(messages.stream().anyMatch(m -> m.contains("IsOpenDebug")));
        assertNotNull(GameEntry.FBBase());

        JniService.InitSdk(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (String name : new String[]{"nf_google_cmp", "nf_singular", "nf_google_pay", "nf_ad"}) {
            assertNotNull(name, GameEntry.Adapter().getBase(name));
        }
    }
}
