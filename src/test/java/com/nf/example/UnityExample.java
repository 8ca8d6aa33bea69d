package com.nf.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nf.CallBreakThree.AppActivity;
import com.nf.jni.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start example (README): launches AppActivity under Robolectric and plays Unity's part, calling
 * JniService as the game does. The UnityPlayer stand-in prints every message the app sends back.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() {
        System.out.println("== launch AppActivity");
        Robolectric.buildActivity(AppActivity.class).setup();
        idle(2);
        System.out.println("== Unity: JniService.InitSdk(0)");
        JniService.InitSdk(0);
        idle(10);
        System.out.println("== Unity: JniService.showAd(4, \"rv_double_reward\") (rewarded ad)");
        JniService.showAd(4, "rv_double_reward");
        idle(5);
        System.out.println("== Unity: JniService.toPay(1, 1) (purchase, the billing stand-in answers unpaid)");
        JniService.toPay(1, 1);
        idle(5);
        System.out.println("== Unity: JniService.customMethodByString(\"GetAppVersion\", \"\") -> "
                + JniService.customMethodByString("GetAppVersion", ""));
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
