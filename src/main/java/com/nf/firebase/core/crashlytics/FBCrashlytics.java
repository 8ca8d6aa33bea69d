/*
 * Sets up Firebase Crashlytics once and turns events on the FBCrashlytics track into Crashlytics
 * logs and non-fatal reports. Init creates the single instance, subscribes it to the track,
 * schedules Firebase setup on the main thread and loads the performance adapter by reflection.
 * Until that scheduled setup has stored the Crashlytics client, log and record requests are
 * dropped. Performance start and stop requests arriving here are pushed onto the FBPerformance
 * track.
 */
package com.nf.firebase.core.crashlytics;

import android.app.ActivityManager;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nf.adapter.NFBaseAdapter;
import com.nf.entry.GameEntry;
import com.nf.event.EventTrack;
import com.nf.event.NFEvent;
import com.nf.event.OnEventAction;
import com.nf.util.NFFactory;
import com.nf.util.debug.NFDebug;

public class FBCrashlytics extends NFBaseAdapter implements OnEventAction {
	private static final String mLoggable = "nf_firebase_crashlytics";
	private boolean mIsTestCrash;
	private boolean mInit = false;
	FirebaseCrashlytics mCrashlytics;

	/**
	 * Init
	 * @param isTestCrash Whether to trigger a test crash once Crashlytics is set up
	 */
	public static void Init(boolean isTestCrash) {
		getInstance().initActivity(isTestCrash);
	}
	private static FBCrashlytics mFBCrashlyticsInstance;
	private static FBCrashlytics getInstance() {
		if(mFBCrashlyticsInstance == null) {
			mFBCrashlyticsInstance = new FBCrashlytics();
		}
		return mFBCrashlyticsInstance;
	}
	public FBCrashlytics() {
		super();
		logVersionName(mLoggable, "com.nf.firebase.core.crashlytics.BuildConfig");
	}
	protected void initActivity(boolean isTestCrash) {
		try {
			// The flag is set before any work, so a second Init call is a no-op even if the first
			// one failed part way and the catch only logged it.
			if(mInit) return;
			mInit = true;
			mIsTestCrash = isTestCrash;
			GameEntry.Event().subscribe(EventTrack.FBCrashlytics, this);
			// Firebase setup is deferred to the main thread, so mCrashlytics is still null when
			// Init returns and events handled before it runs are ignored by testLog and
			// recordException.
			GameEntry.Handler().postMain(this::initializeFirebaseApp);
			initPerformance();
		}
		catch (Exception ex) {NFDebug.LogE(mLoggable, ex);}
	}

	private String getProcessName() {
		int processId = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
			if (processInfo.pid == processId) {
				return processInfo.processName;
			}
		}
		return null;
	}

	private void initializeFirebaseApp() {
		try {
			// Initializes the default app only when none exists yet, so a host that already set up
			// Firebase keeps its own instance.
			if (FirebaseApp.getApps(getActivity()).isEmpty()) {
				FirebaseApp.initializeApp(getActivity());
			}
			mCrashlytics = FirebaseCrashlytics.getInstance();
			mCrashlytics.setCrashlyticsCollectionEnabled(true);

			testLog("Activity created");
			if (mIsTestCrash) {
				testCrash();
			}
			
		} catch (RuntimeException ex) {
			NFDebug.LogE(mLoggable, ex);
		}
	}

	private void testCrash() {
		testLog("testCrash.");
		try {
			throw new NullPointerException("Test Crash"); // Recorded below as a non-fatal
		} catch (NullPointerException exception) {
			testLog("NPE caught!");
			// The test exception is pushed through the event track, so it reaches recordException
			// by the same subscribed route as an external LogException event.
			GameEntry.Event().push(EventTrack.FBCrashlytics, "LogException", exception);
		}
	}

	private void testLog(String log) {
		if(mCrashlytics != null) {
			mCrashlytics.log(log);
		}
	}

	private void recordException(Throwable exception) {
		if(mCrashlytics != null) {
			mCrashlytics.recordException(exception);
		}
	}

	public void initPerformance() {
		if (getActivity() == null) return;
		// Only the static getInstance is invoked, looked up by class name; in FBPerformance that
		// call registers the adapter and subscribes it to the FBPerformance track.
		NFFactory.GetInstanceMethod("com.nf.firebase.core.perf.FBPerformance", "getInstance");
	}

	private void startPerformance(String traceKey) {
		GameEntry.Event().push(EventTrack.FBPerformance, "startPerformance", traceKey);
	} //startPerformance

	private void stopPerformance(String traceKey) {
		GameEntry.Event().push(EventTrack.FBPerformance, "stopPerformance", traceKey);
	} //stopPerformance

	@Override
	public void onEventAction(NFEvent e) {
		switch (e.mEventAction) {
			// LogException requires the payload to be an Exception or the cast throws;
			// LogExceptionStr wraps a plain message in a new Exception so it can be recorded as a
			// non-fatal.
			case "LogException": recordException((Exception) e.getObject()); break;
			case "LogExceptionStr": recordException(new Exception(e.getString())); break;
			case "LogPerfStart": startPerformance(e.getString()); break;
			case "LogNormal": testLog(e.getString()); break;
			case "LogPerfStop": stopPerformance(e.getString()); break;
			default: break;
		}
	}

}
