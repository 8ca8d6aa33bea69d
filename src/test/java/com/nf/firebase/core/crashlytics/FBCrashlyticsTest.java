/*
 * Tests the crash and performance logging reached through JniService: after the activity starts,
 * FBCrashlytics is set up with its test crash on, then LogException, LogExceptionStr and LogNormal
 * calls must land in Crashlytics in order, and LogPerfStart and LogPerfStop must start and stop a
 * trace matched by its key.
 */
package com.nf.firebase.core.crashlytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.nf.base.BaseAppActivity;
import com.nf.jni.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FBCrashlyticsTest {

    @Test
    public void gameLogsReachCrashlyticsAndPerfTracesRun() {
        Robolectric.buildActivity(BaseAppActivity.class).setup();
        // With the test crash on, a caught test exception is recorded at setup.
        FBCrashlytics.Init(true);
        // Sent before Firebase is set up on the main thread: dropped.
        JniService.customMethod("LogNormal", "too early");
        // Firebase setup is posted to the main thread; only logs sent after this idle are kept.
        shadowOf(Looper.getMainLooper()).idle();

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        assertTrue(crashlytics.collectionEnabled);
        JniService.customMethod("LogException", "boom");
        JniService.customMethod("LogExceptionStr", "bad state");
        JniService.customMethod("LogNormal", "level 3");
        // The first three entries come from activity creation and the test-crash setup.
        assertEquals(Arrays.asList("Activity created", "testCrash.", "NPE caught!", "level 3"), crashlytics.logs);
        // Exception 0 is the test crash; LogException and LogExceptionStr each add one whose
        // message is their text.
        assertEquals(3, crashlytics.exceptions.size());
        assertEquals("Test Crash", crashlytics.exceptions.get(0).getMessage());
        assertEquals("boom", crashlytics.exceptions.get(1).getMessage());
        assertEquals("bad state", crashlytics.exceptions.get(2).getMessage());

        JniService.customMethod("LogPerfStart", "load_table");
        Trace trace = FirebasePerformance.getInstance().traces.get(0);
        assertTrue(trace.isStarted());
        assertFalse(trace.isStopped());
        // A stop with a key that was never started leaves the load_table trace running.
        JniService.customMethod("LogPerfStop", "other_key");
        assertFalse(trace.isStopped());
        JniService.customMethod("LogPerfStop", "load_table");
        assertTrue(trace.isStopped());
    }
}
