/*
 * Opens the app's store page and shows short toasts through one lazily created shared instance.
 * Store links prefer the Play Store app, fall back to any viewer, and log success or failure to
 * analytics. Toasts are posted to the main thread and dropped if the activity has gone.
 */
package com.nf.service;

import com.nf.analytics.NFAnalytics;
import com.nf.entry.GameEntry;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

public class CommonService {
    public static CommonService mCommonSInstance;

    public static CommonService getInstance() {
        // Created on first call; later calls return that same object.
        if (mCommonSInstance == null) {
            mCommonSInstance = new CommonService();
        }
        return mCommonSInstance;
    }

    public void launchMarket(final Activity activity) {
        final String marketGlobalUrl =
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        launchMarket(activity, marketGlobalUrl, "com.android.vending");
    }

    @Deprecated
    public void showToast(final Activity act, final String msg) {
        if (act == null) {
            return;
        }
        // The activity is checked again when the task runs, because it may finish between posting
        // and running.
        GameEntry.Handler().postMain(() -> toastIfAlive(act, msg));
    }

    // Entry point for the posted toast task.
    public static void toastIfAlive(Activity act, String msg) {
        showIfAlive(act, msg);
    }

    private static void showIfAlive(Activity act, String msg) {
        final boolean alive = !act.isFinishing() && !act.isDestroyed();
        if (alive) Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 跳转到Market
     */
    public void launchMarket(Activity activity, String url, String packageName) {

        Uri uri = Uri.parse(url);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (packageName != null && !packageName.isEmpty()) {
                intent.setPackage(packageName);
            }

            // If nothing resolves under the package restriction, the intent is resent without it,
            // so a browser can still open the URL.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            NFAnalytics.logEvent("launch_market_success");
        } catch (ActivityNotFoundException e) {
            Log.e("OpenGPStore", "GoogleMarket Intent not found");
            NFAnalytics.logEvent("launch_market_fail");
        }
    }
}
