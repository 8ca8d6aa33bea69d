/*
 * Starts and stops performance traces, keyed by strings the caller chooses, from a singleton
 * adapter created on first use. startPerformance builds a Trace, starts it and stores it in the
 * static traces map. stopPerformance stops the stored trace and removes it. Both are private and
 * are reached by reflection from FBCrashlytics. Init copies one boolean app setting into a config
 * object.
 */
package com.nf.fb.perf;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.callbreak.three.R;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.session.gauges.GaugeManager;
import com.nf.adapter.BaseAdapter;

import h7.e_2;

import java.util.HashMap;

import util.AppSettings;
import util.Logger;

import v8.d_2;

import z8.a_2;
import z8.b_2;

public class FBPerformance extends BaseAdapter {

    @SuppressLint("StaticFieldLeak")
    public static FBPerformance instance;

    // Define Trace name
    public final String traceName = "startup_trace";

    /**
     * Static, so it is shared by every instance; it holds only the traces that have been started
     * and not yet stopped.
     */
    public static final HashMap<String, Trace> traces = new HashMap<String, Trace>() {};

    public FBPerformance() {
        super();
        LogVersionName("nf_firebase_performance_lib", "com.nf.fbperf.BuildConfig");
    }

    public static FBPerformance getInstance() {
        if (instance == null) {
            instance = new FBPerformance();
        }
        return instance;
    }

    private void startPerformance(String key) {
        // Resolves the performance component before the trace is created.
        e_2 c = e_2.c();
        d_2 comp = c.b(d_2.class);

         Trace trace = new Trace(traceName,
                 f9.d_2.t,
                 new b_2(),
                 w8.a_2.a(),
                 GaugeManager.getInstance());
        Logger.log("FBCrashlytics", "Starting trace");
        trace.start();
        traces.put(key, trace);
    }

    private void stopPerformance(String key) {
        // An unknown key is a no-op. Because the entry is removed after stop, a second stop with
        // the same key does nothing.
        if (traces.containsKey(key)) {
            Trace trace = traces.get(key);
            trace.stop();
            traces.remove(key);
        }
    }

    @Override
    public final void Init(Activity activity) {
        // Reads the boolean resource lib_firebase_log_enabled and stores it in field b of the
        // object that a_2.d() returns.
        boolean auto = AppSettings.getBool(R.bool.lib_firebase_log_enabled);
        a_2 config = a_2.d();
        config.b = auto;
    }
}
