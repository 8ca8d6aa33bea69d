/*
 * Sets up Crashlytics once and turns "Firebase_Data_Log" notifications into Crashlytics records.
 * initialize creates the singleton, keeps the first activity, and reads a manifest flag; when that
 * flag is false, it calls e_2.f before getting FirebaseCrashlytics. It then subscribes
 * onDataLogEvent, logs a first line, and binds FBPerformance's private start and stop methods by
 * reflection. That binding lets LogPerfStart and LogPerfStop events drive traces without a
 * compile-time link. A failure during setup is pushed back onto the same channel as a
 * LogException.
 */
package com.nf.firebase;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nf.CallBreakThree.AppActivity;
import com.nf.adapter.BaseAdapter;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;

import core.LibraryManager;

import h7.e_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import reflect.ReflectUtil;

import util.Logger;

public class FBCrashlytics extends BaseAdapter {

    @SuppressLint("StaticFieldLeak")
    public static FBCrashlytics instance;

    /**
     * Set during the first initialize; onDataLogEvent calls it directly, so events are handled
     * only after that point.
     */
    public FirebaseCrashlytics crashlytics;
    /**
     * Set to true before the setup steps run, so setup that throws part way is not retried on a
     * later call.
     */
    public boolean initialized = false;

    /**
     * Filled by bindPerformanceMethods. They stay null when FBPerformance cannot be found, and
     * then LogPerfStart and LogPerfStop do nothing.
     */
    public Method startPerformanceMethod;
    public Method stopPerformanceMethod;

    public FBCrashlytics() {
        super();
        LogVersionName("nf_firebase_crashlytics_lib", "com.nf.firebase.crashlytics.BuildConfig");
    }

    public static void initialize(AppActivity activity) {

        if (instance == null) {
            instance = new FBCrashlytics();
        }

        FBCrashlytics adapter = instance;
        // Only the first activity is kept; later calls do not replace it.
        if (adapter.mActivity == null) {
            adapter.mActivity = activity;
        }

        try {
            if (! adapter.initialized) {
                adapter.initialized = true;
                Boolean firebaseCrashlyticsAutoInit;
                try {
                    ApplicationInfo appInfo = activity.getPackageManager()
                            .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                    // A missing key reads as false. Any failure here, including a null metaData,
                    // is caught and also counts as false.
                    firebaseCrashlyticsAutoInit = appInfo.metaData.getBoolean("firebase_performance_collection_enabled");
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                    firebaseCrashlyticsAutoInit = false;
                }

                if (!firebaseCrashlyticsAutoInit) {
                    Logger.log("nf_firebase_crashlytics_lib", "firebase auto init false set init");
                    e_2.f(adapter.mActivity);
                }
                adapter.crashlytics = FirebaseCrashlytics.getInstance();
                adapter.crashlytics.setCrashlyticsCollectionEnabled(true);

                // The subscription is made by method name, so renaming onDataLogEvent would stop
                // delivery.
                NFNotification.Subscribe("Firebase_Data_Log", adapter, "onDataLogEvent");
                adapter.crashlytics.log("Activity created");
                adapter.bindPerformanceMethods();
            }
        } catch (Exception exception) {
            // Reports the setup error through the same notification channel that onDataLogEvent
            // handles.
            NFNotification.PushData("Firebase_Data_Log", "LogException", exception);
        }
    }

    /**
     * Dispatches on mType. A null event or an unlisted type is ignored.
     */
    private void onDataLogEvent(NFEvent event) {
        if (event == null) {
            return;
        }

        switch (event.mType) {
            case "LogExceptionStr": {
                // Wraps the text in a new Exception, so the record carries a stack trace taken at
                // this point.
                Exception exception = new Exception(event.getString());
                crashlytics.recordException(exception);
                break;
            }
            case "LogException": {
                // The event object must be an Exception; any other type fails this cast.
                Exception exception = (Exception) event.getObject();
                crashlytics.recordException(exception);
                break;
            }
            case "LogNormal": {
                String logger = event.getString();
                crashlytics.log(logger);
                break;
            }
            case "LogPerfStart": {
                String key = event.getString();
                if (startPerformanceMethod != null) {
                    try {
                        // Looks up the adapter under the name that bindPerformanceMethods
                        // registered it with.
                        BaseAdapter hos = LibraryManager.getAdapters().getAdapter("nf_firebase_performance_lib");
                        startPerformanceMethod.invoke(hos, key);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case "LogPerfStop": {
                String key = event.getString();
                if (stopPerformanceMethod != null) {
                    try {
                        BaseAdapter hos = LibraryManager.getAdapters().getAdapter("nf_firebase_performance_lib");
                        stopPerformanceMethod.invoke(hos, key);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    /**
     * Needs mActivity to be set. It gets FBPerformance through its static getInstance and
     * registers that instance as "nf_firebase_performance_lib". If a method lookup fails, the
     * stack trace is printed and the fields keep whatever was set before the failure.
     */
    public final void bindPerformanceMethods() {
        if (mActivity != null) {
            BaseAdapter target = ReflectUtil.callStaticGetter(mActivity, "com.nf.fb.perf.FBPerformance", "getInstance");
            if (target != null) {
                LibraryManager.getAdapters().addAdapter("nf_firebase_performance_lib", target);
                try {
                    startPerformanceMethod = target.getClass().getDeclaredMethod("startPerformance", String.class);
                    stopPerformanceMethod = target.getClass().getDeclaredMethod("stopPerformance", String.class);
                    // Needed because both methods are private in FBPerformance.
                    startPerformanceMethod.setAccessible(true);
                    stopPerformanceMethod.setAccessible(true);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
