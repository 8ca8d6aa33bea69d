package com.nf.analytics;

import com.nf.constant.ParamValues;
import com.nf.entry.GameEntry;
import com.nf.util.NFBundle;
import com.nf.util.NFSetting;
import com.nf.util.debug.NFDebug;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Universal retention/behaviour indicators: the days the app has run since its first launch (a
 * "Retention" event on each new day) and counts of rewarded/interstitial shows and won levels,
 * each sent as an event to the main analytics adapter. Events made before that adapter is
 * registered wait for the next resume.
 */
public class UniversalRBI {
    private static final String TAG = "nf_common_bi";
    private static final long DAY = 86400000L;

    public long mRunningDays;
    private final List<NFBundle> mPending = new ArrayList<>();

    /**
     * Counts the running days as whole 24-hour blocks since the first launch, plus one, plus one
     * more when the calendar day has rolled over since the last whole block. On a count different
     * from the stored one: stores it, logs "Retention" and clears "app_update_long".
     */
    public void init() {
        try {
            long currentTime = System.currentTimeMillis();
            long firstOpenTime = NFSetting.GetLong("first_open_time", 0);
            if (firstOpenTime <= 0) {
                firstOpenTime = currentTime;
                NFSetting.SetLong("first_open_time", firstOpenTime);
            }
            long days = (currentTime - firstOpenTime) / DAY;
            long runningDays = days + 1L;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(days * DAY + firstOpenTime));
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTime(new Date(currentTime));
            mRunningDays = dayOfMonth != calendar.get(Calendar.DAY_OF_MONTH) ? runningDays + 1L : runningDays;
            NFDebug.LogD(TAG, "running_days=", String.valueOf(mRunningDays), ",first_open_time=", String.valueOf(firstOpenTime));
            if (mRunningDays != NFSetting.GetLong("running_days", 0)) {
                NFSetting.SetLong("running_days", mRunningDays);
                logEvent("Retention", mRunningDays, 0.0);
                if (NFSetting.GetPreferences() != null) {
                    NFSetting.GetPreferences().edit().putBoolean(ParamValues.FB_APP_UPDATE, false).apply();
                }
            }
        } catch (Exception e) {
            NFDebug.LogE(TAG, e);
        }
    }

    /**
     * Waiting events are sent.
     */
    public void onResume() {
        flush();
    }

    /**
     * Nothing is counted while the app is paused.
     */
    public void onPause() {
    }

    /**
     * One rewarded ad shown, with its revenue per thousand.
     */
    public void rvShow(double ecpm) {
        logEvent("rv_show", addCount("rbi_rv_show"), ecpm);
    }

    /**
     * One interstitial shown, with its revenue per thousand.
     */
    public void intShow(double ecpm) {
        logEvent("int_show", addCount("rbi_int_show"), ecpm);
    }

    /**
     * One level won.
     */
    public void levelEnd() {
        logEvent("level_end", addCount("rbi_level_end"), 0.0);
    }

    private long addCount(String key) {
        long count = NFSetting.GetLong(key, 0) + 1;
        NFSetting.SetLong(key, count);
        return count;
    }

    /**
     * Event name with nf_value count and value (when above 0).
     */
    private void logEvent(String eventName, long count, double value) {
        NFBundle bundle = NFBundle.Create();
        bundle.eventName = eventName;
        bundle.mBundle.putLong("nf_value", count);
        if (value > 0) {
            bundle.mBundle.putDouble("value", value);
        }
        synchronized (mPending) {
            mPending.add(bundle);
        }
        flush();
    }

    private void flush() {
        FBBase fbBase = GameEntry.FBBase();
        if (fbBase == null) {
            return;
        }
        List<NFBundle> events;
        synchronized (mPending) {
            events = new ArrayList<>(mPending);
            mPending.clear();
        }
        for (NFBundle bundle : events) {
            fbBase.onEvent(bundle.eventName, bundle);
            bundle.recycle();
        }
    }
}
