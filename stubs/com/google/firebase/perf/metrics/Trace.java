// Stand-in for the Firebase SDK's com.google.firebase.perf.metrics.Trace: a named timed section;
// keeps its start and stop times (elapsed realtime, ms) and logs them.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

import com.google.firebase.perf.logging.AndroidLogger;

public class Trace {
    private final String mName;
    private long mStartMs = -1;
    private long mStopMs = -1;

    public Trace(String name) {
        mName = name;
    }

    public void start() {
        mStartMs = SystemClock.elapsedRealtime();
        AndroidLogger.getInstance().info("trace " + mName + ": start");
    }

    public void stop() {
        mStopMs = SystemClock.elapsedRealtime();
        AndroidLogger.getInstance().info("trace " + mName + ": " + (mStopMs - mStartMs) + " ms");
    }

    public boolean isStarted() {
        return mStartMs >= 0;
    }

    public boolean isStopped() {
        return mStopMs >= 0;
    }
}
