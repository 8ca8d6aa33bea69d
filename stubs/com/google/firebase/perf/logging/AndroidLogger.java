// Stand-in for the Firebase SDK's com.google.firebase.perf.logging.AndroidLogger: Performance's
// logcat output, on or off.
package com.google.firebase.perf.logging;

import android.util.Log;

/**
 * Writes info messages to logcat only after logging is switched on; it starts off.
 */
public class AndroidLogger {
    private static final String TAG = "FirebasePerformance";
    private static AndroidLogger sInstance;
    private boolean mLogcatEnabled = false;

    private AndroidLogger() {
    }

    public static synchronized AndroidLogger getInstance() {
        if (sInstance == null) {
            sInstance = new AndroidLogger();
        }
        return sInstance;
    }

    public void setLogcatEnabled(boolean logcatEnabled) {
        mLogcatEnabled = logcatEnabled;
    }

    public void info(String msg) {
        if (mLogcatEnabled) {
            Log.i(TAG, msg);
        }
    }
}
