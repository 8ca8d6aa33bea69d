package com.nf.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Screen helpers.
 */
public class ScreenUtil {

    /**
     * True when the activity's window reports a display cutout (Android 9 and later).
     */
    public static boolean hasNotchInScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
