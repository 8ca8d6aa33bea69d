/*
 * Keeps named Firebase Performance traces open between start and stop requests that arrive on the
 * FBPerformance event track. getInstance registers the adapter and subscribes it on first use;
 * started traces are held in a static map keyed by trace name until stopped.
 */
package com.nf.firebase.core.perf;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.logging.AndroidLogger;
import com.google.firebase.perf.metrics.Trace;
import com.nf.adapter.NFBaseAdapter;
import com.nf.entry.GameEntry;
import com.nf.event.EventTrack;
import com.nf.event.NFEvent;
import com.nf.event.OnEventAction;
import com.nf.util.AppInfoUtil;
import com.nf.util.debug.NFDebug;

import java.util.HashMap;
import java.util.Map;

public class FBPerformance extends NFBaseAdapter implements OnEventAction {
	private static final String mLoggable = "nf_firebase_performance";
	private static FBPerformance mFBPerformanceInstance;
	public static FBPerformance getInstance() {
		if(mFBPerformanceInstance == null) {
			mFBPerformanceInstance = new FBPerformance();
			GameEntry.Adapter().addAdapters("nf_firebase_performance", mFBPerformanceInstance);
			GameEntry.Event().subscribe(EventTrack.FBPerformance, mFBPerformanceInstance);
		}
		return mFBPerformanceInstance;
	}
	
	public static Map<String, Trace> mTraceMap = new HashMap<>();
	
	public FBPerformance() {
		super();
		logVersionName(mLoggable, "com.nf.firebase.core.perf.BuildConfig");
	}
	@Override
	protected void initActivity() {
		// The lib_firebase_log_enabled resource decides whether Firebase Performance writes its
		// own logs to logcat.
		boolean logEnable = AppInfoUtil.GetResBool(R.bool.lib_firebase_log_enabled);
		AndroidLogger.getInstance().setLogcatEnabled(logEnable);
	}
	private void startPerformance(String traceKey) {
		// Define and start a trace
		Trace myTrace = FirebasePerformance.getInstance().newTrace(traceKey);
		NFDebug.LogD(mLoggable, "Starting trace");
		myTrace.start();
		// A second start with the same key replaces the stored trace, so a later stop ends only
		// the newest one.
		mTraceMap.put(traceKey, myTrace);
	}//startPerformance
	private void stopPerformance(String traceKey) {
		// Stop a trace
		if(mTraceMap.containsKey(traceKey)) {
			Trace trace = mTraceMap.get(traceKey);
			if(trace != null) {
				trace.stop();
			}
			mTraceMap.remove(traceKey);
		}
	}//stopPerformance
	
	@Override
    public void onEventAction(NFEvent data) {
        // Exceptions from a missing event name or a failing trace call are logged here and not
        // passed back to the publisher.
        try {
			if(data.mEventName.equals("startPerformance")) {
				startPerformance(data.getString());
			}
			else if(data.mEventName.equals("stopPerformance")) {
				stopPerformance(data.getString());
			}
        }
        catch (Exception ex) {NFDebug.LogE(mLoggable, ex);}
    }
}
