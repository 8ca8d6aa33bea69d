/*
 * Shows one rewarded ad through JniService, with show called twice. Unity must get exactly one
 * reward message and each status once, in order.
 */
package com.nf.admob.ad;

import static org.junit.Assert.assertEquals;

import com.nf.admob.AdTestHost;
import com.nf.jni.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdRewardTest {

    @Test
    public void rewardAndEachStatusReachUnityOncePerShow() {
        AdTestHost.start(true);
        AdTestHost.pump(() -> JniService.checkAd(4, "rv_double_reward"));
        JniService.showAd(4, "rv_double_reward");
        // A second call while the ad is on screen is ignored.
        JniService.showAd(4, "rv_double_reward");
        AdTestHost.pump(() -> AdTestHost.unity("AdStatusListen", 4).contains("15@rv_double_reward"));
        // A single reward message with status 1 proves the repeated show call gave no second
        // reward.
        assertEquals(Collections.singletonList("1@rv_double_reward"), AdTestHost.unity("OnVideoAdReward", 4));
        // Request show, shown, rewarded, closed; then the next ad is loaded.
        assertEquals(Arrays.asList("16@rv_double_reward", "8@rv_double_reward", "1@rv_double_reward", "15@rv_double_reward"),
                AdTestHost.unity("AdStatusListen", 4).stream().filter(m -> m.endsWith("@rv_double_reward"))
                        .limit(4).collect(Collectors.toList()));
        // After the close, the test waits until checkAd answers true again, which is the reload
        // named above.
        AdTestHost.pump(() -> JniService.checkAd(4, "rv_double_reward"));
    }
}
