/*
 * Makes the device vibrate once through the system vibrator service, using the one-shot effect API
 * on Android 8 and later and the older duration call before it.
 */
package com.nf.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Device helpers.
 */
public class DeviceUtil {

    /**
     * Vibrates for the given milliseconds; nothing when the device has no vibrator.
     */
    public static void vibrator(Activity activity, int milliseconds) {
        if (activity == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // The default amplitude leaves strength to the device; the older call takes duration only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }
}
