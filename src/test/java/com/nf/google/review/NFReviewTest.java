/*
 * Tests the GotoReview call: the request is posted to the main thread, and with no store app
 * installed it falls back to opening the store page in any viewer; once the store package exists,
 * the review flow runs and no activity is started.
 */
package com.nf.google.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.nf.CallBreakThree.AppActivity;
import com.nf.jni.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NFReviewTest {

    @Test
    public void gotoReviewRunsOnMainThreadAndWithoutStoreOpensMarketPage() {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowActivity activity = shadowOf(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Drains any activity started during launch, so only the review's intent is read below.
        activity.getNextStartedActivity();

        JniService.customMethod("GotoReview", "");
        // Nothing yet, as the work is posted to the main looper and has not run.
        assertNull(activity.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), market.getDataString());
        // No package is set, so any app able to show the page can handle the intent.
        assertNull(market.getPackage());

        // With the store app installed, the next request gets the review flow and opens nothing.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        JniService.customMethod("GotoReview", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getNextStartedActivity());
    }
}
