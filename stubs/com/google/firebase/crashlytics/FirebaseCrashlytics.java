// Stand-in for the Firebase SDK's com.google.firebase.crashlytics.FirebaseCrashlytics: keeps and
// logs the log lines and non-fatal exceptions it is given (no server); tests read them back.
package com.google.firebase.crashlytics;

import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics sInstance;

    public final List<String> logs = new ArrayList<>();
    public final List<Throwable> exceptions = new ArrayList<>();
    public boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    /** Needs the default FirebaseApp, as the SDK does. */
    public static synchronized FirebaseCrashlytics getInstance() {
        FirebaseApp.getInstance();
        if (sInstance == null) {
            sInstance = new FirebaseCrashlytics();
        }
        return sInstance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i(TAG, "collection enabled=" + enabled);
    }

    public void log(String message) {
        logs.add(message);
        Log.i(TAG, "log " + message);
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        exceptions.add(throwable);
        Log.i(TAG, "recordException " + throwable);
    }
}
