/*
 * Checks two CommonService helpers: launchMarket opens the app's Play Store page, and showToast
 * posts a toast to the main looper.
 */
package com.nf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonServiceTest {

    @Test
    public void launchMarketOpensThePlayStoreElsePlainView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The page is the Play Store details URL for the activity's own package, and both intents
        // carry it.
        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());

        // With nothing resolving for the store package, a plain ACTION_VIEW of the web page is
        // started with no target package.
        CommonService.getInstance().launchMarket(activity);
        Intent plain = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, plain.getAction());
        assertEquals(page, plain.getData());
        assertNull(plain.getPackage());

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        // Once an activity of com.android.vending resolves the VIEW intent for that package,
        // launchMarket sends the same page to it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, page).setPackage("com.android.vending"), store);
        CommonService.getInstance().launchMarket(activity);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(page, market.getData());
        assertEquals("com.android.vending", market.getPackage());
    }

    @Test
    public void toastShowsOnlyWhileTheActivityLives() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        CommonService.getInstance().showToast(controller.get(), "hello");
        // The toast is posted rather than shown, so it appears only after the main looper runs.
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        CommonService.getInstance().showToast(controller.get(), "late");
        // The activity is destroyed before the posted task runs, so the second toast is never
        // shown and the count stays at one.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
