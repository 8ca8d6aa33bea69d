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

    public String getName() {
        return mName;
    }

    public void start() {
        if (mStartMs >= 0) {
            AndroidLogger.getInstance().warn("Trace '" + mName + "' has already started, should not start again!");
            return;
        }
        mStartMs = SystemClock.elapsedRealtime();
        AndroidLogger.getInstance().info("Trace '" + mName + "' started");
    }

    public void stop() {
        if (mStartMs < 0) {
            AndroidLogger.getInstance().warn("Trace '" + mName + "' has not been started so unable to stop!");
            return;
        }
        if (mStopMs >= 0) {
            AndroidLogger.getInstance().warn("Trace '" + mName + "' has already stopped, should not stop again!");
            return;
        }
        mStopMs = SystemClock.elapsedRealtime();
        AndroidLogger.getInstance().info("Trace '" + mName + "' stopped after " + (mStopMs - mStartMs) + " ms");
    }

    public boolean isStarted() {
        return mStartMs >= 0;
    }

    public boolean isStopped() {
        return mStopMs >= 0;
    }
}
