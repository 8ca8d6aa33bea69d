/*
 * Checks the running-day count kept by the RBI module across launches: stored preferences fake an
 * earlier first launch, starting the activity rolls the day, and a pause/resume cycle after
 * Firebase is set up flushes the queued Retention event.
 */
package com.nf.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nf.base.BaseAppActivity;
import com.nf.entry.GameEntry;
import com.nf.firebase.FirebaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UniversalRBITest {
    private static final long DAY = 86400000L;

    /**
     * First launch at 23:00 two calendar days ago: one whole 24-hour block (or two after 23:00)
     * plus the rolled calendar day makes day 3. The Retention event made before Firebase is
     * registered goes out on the next resume, once per new day.
     */
    @Test
    public void newDayCountsRunningDaysAndLogsRetention() {
        // Midnight today, local time; the first-open time is set one day and one hour before it,
        // so at 10:00 today 35 hours have passed.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("nf_setting", Context.MODE_PRIVATE);
        // Running days were 2 and the update flag true; a new day must add one and reset the flag.
        sp.edit().putLong("first_open_time", today.getTimeInMillis() - 3600000L - DAY)
                .putLong("running_days", 2).putBoolean("app_update_long", true).commit();

        ActivityController<BaseAppActivity> controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        assertEquals(3, GameEntry.RBI().mRunningDays);
        assertEquals(3, sp.getLong("running_days", 0));
        // The default is true, so this passes only if the flag was written as false, not removed.
        assertFalse(sp.getBoolean("app_update_long", true));

        // With no defaults resource and no remote-config callback, this sets up analytics so the
        // next resume can send what was queued.
        FirebaseManager.Init(0, null);
        controller.pause().resume();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(controller.get());
        assertEquals(1, Collections.frequency(analytics.loggedNames, "Retention"));
        int at = analytics.loggedNames.indexOf("Retention");
        assertEquals(3, analytics.loggedParams.get(at).getLong("nf_value"));

        // Running init again on the same day must not queue a second Retention, so the count stays
        // at one.
        GameEntry.RBI().init();
        controller.pause().resume();
        assertEquals(1, Collections.frequency(analytics.loggedNames, "Retention"));
    }
}
