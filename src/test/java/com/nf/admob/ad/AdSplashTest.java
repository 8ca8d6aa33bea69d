package com.nf.admob.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.StandInAds;
import com.nf.ad.AdsStatus;
import com.nf.admob.AdTestHost;
import com.nf.admob.AdmobMgr;
import com.nf.jni.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdSplashTest {

    private static long count(String status) {
        return AdTestHost.unity("AdStatusListen", 7).stream().filter(m -> m.equals(status)).count();
    }

    @Test
    public void showsOnlyWhenLoadedWithinSixSecondsKeepsFourHoursAndNeverTwiceAtOnce() throws Exception {
        AdTestHost.start(true);
        AdSplash splash = (AdSplash) AdmobMgr.getInstance().GetAdObj("7_1");
        // Asked for at init, loaded within 6 s of the SDK start: shown, closed, and the next one loaded.
        AdTestHost.pump(() -> count("15@splash_open") == 1 && splash.isAdAvailable());

        // That ad loaded 4 hours ago is stale; with the SDK started 7 s ago, the new one is kept, not shown.
        Field loadTime = AdSplash.class.getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        loadTime.setLong(splash, loadTime.getLong(splash) - 4 * 3600_000L);
        AdmobMgr.mInitSdkTime -= 7000;
        long loads = count("10@splash_open");
        assertFalse(JniService.checkAd(7, "splash_open"));
        JniService.showAd(7, "splash_open");
        AdTestHost.pump(() -> count("10@splash_open") > loads);
        assertEquals(AdsStatus.Ad_Close, splash.mAdStatus);
        assertEquals(1, count("8@splash_open"));

        // The kept ad shows at the next call; a second call while it is on screen does nothing.
        JniService.showAd(7, "splash_open");
        JniService.showAd(7, "splash_open");
        AdTestHost.pump(() -> count("15@splash_open") == 2);
        assertEquals(2, count("8@splash_open"));
        assertEquals(3, count("16@splash_open"));

        // A paid event that comes after the ad was dismissed is still reported.
        Field callback = AdSplash.class.getDeclaredField("fullScreenContentCallback");
        callback.setAccessible(true);
        ((FullScreenContentCallback) callback.get(splash)).onAdDismissedFullScreenContent();
        int paid = Collections.frequency(AdTestHost.events, "taichi:7:admob");
        splash.mOnPaidEventListener.onPaidEvent(StandInAds.testAdValue());
        assertEquals(paid + 1, Collections.frequency(AdTestHost.events, "taichi:7:admob"));
    }
}
