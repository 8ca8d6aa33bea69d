// Stands in for androidx.lifecycle.ProcessLifecycleOwner (lifecycle-process, served only as AAR):
// the lifecycle of the whole app process, driven by the activities' lifecycle callbacks. ON_START
// and ON_RESUME come with the first started/resumed activity; ON_PAUSE and ON_STOP come 700 ms after
// the last activity paused, so a quick pause and resume (a configuration change) sends nothing.
// init(context) is what the library's startup initializer does; a new Application starts a new
// process lifecycle.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    static final long TIMEOUT_MS = 700;

    private static final ProcessLifecycleOwner sInstance = new ProcessLifecycleOwner();

    private Application mApplication;
    private Handler mHandler;
    private ProcessLifecycle mRegistry = new ProcessLifecycle();
    private int mStartedCounter = 0;
    private int mResumedCounter = 0;
    private boolean mPauseSent = true;
    private boolean mStopSent = true;

    private final Runnable mDelayedPauseRunnable = () -> {
        dispatchPauseIfNeeded();
        dispatchStopIfNeeded();
    };

    private ProcessLifecycleOwner() {
    }

    public static LifecycleOwner get() {
        return sInstance;
    }

    public static void init(Context context) {
        Application application = (Application) context.getApplicationContext();
        if (sInstance.mApplication != application) {
            sInstance.attach(application);
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return mRegistry;
    }

    private void attach(Application application) {
        mApplication = application;
        mHandler = new Handler(Looper.getMainLooper());
        mRegistry = new ProcessLifecycle();
        mStartedCounter = 0;
        mResumedCounter = 0;
        mPauseSent = true;
        mStopSent = true;
        mRegistry.moveTo(Lifecycle.Event.ON_CREATE);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (mApplication == application) activityStarted();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (mApplication == application) activityResumed();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (mApplication == application) activityPaused();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (mApplication == application) activityStopped();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    void activityStarted() {
        mStartedCounter++;
        if (mStartedCounter == 1 && mStopSent) {
            mRegistry.moveTo(Lifecycle.Event.ON_START);
            mStopSent = false;
        }
    }

    void activityResumed() {
        mResumedCounter++;
        if (mResumedCounter == 1) {
            if (mPauseSent) {
                mRegistry.moveTo(Lifecycle.Event.ON_RESUME);
                mPauseSent = false;
            } else {
                mHandler.removeCallbacks(mDelayedPauseRunnable);
            }
        }
    }

    void activityPaused() {
        mResumedCounter--;
        if (mResumedCounter == 0) {
            mHandler.postDelayed(mDelayedPauseRunnable, TIMEOUT_MS);
        }
    }

    void activityStopped() {
        mStartedCounter--;
        dispatchStopIfNeeded();
    }

    private void dispatchPauseIfNeeded() {
        if (mResumedCounter == 0) {
            mPauseSent = true;
            mRegistry.moveTo(Lifecycle.Event.ON_PAUSE);
        }
    }

    private void dispatchStopIfNeeded() {
        if (mStartedCounter == 0 && mPauseSent) {
            mRegistry.moveTo(Lifecycle.Event.ON_STOP);
            mStopSent = true;
        }
    }

    /**
     * Holds the state and brings each observer to it, one event at a time; a new observer is
     * brought up to the current state as it is added.
     */
    private final class ProcessLifecycle extends Lifecycle {
        private final Map<LifecycleObserver, ObserverWithState> mObservers = new LinkedHashMap<>();
        private State mState = State.INITIALIZED;

        @Override
        public void addObserver(LifecycleObserver observer) {
            // Any thread may add or remove observers in this stub; the library's LifecycleRegistry
            // throws IllegalStateException when called off the main thread.
            if (mObservers.containsKey(observer)) {
                return;
            }
            ObserverWithState holder = new ObserverWithState(observer,
                    mState == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
            mObservers.put(observer, holder);
            holder.sync(mState);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            mObservers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return mState;
        }

        void moveTo(Event event) {
            mState = event.getTargetState();
            // Observers are synced in the order they were added, for both directions; the
            // library's LifecycleRegistry walks them in reverse order when moving down (ON_PAUSE,
            // ON_STOP).
            for (ObserverWithState holder : new ArrayList<>(mObservers.values())) {
                holder.sync(mState);
            }
        }
    }

    private final class ObserverWithState {
        final LifecycleEventObserver mObserver;
        Lifecycle.State mState;

        ObserverWithState(LifecycleObserver observer, Lifecycle.State state) {
            mObserver = Lifecycling.lifecycleEventObserver(observer);
            mState = state;
        }

        void sync(Lifecycle.State target) {
            while (mState.compareTo(target) < 0) {
                Lifecycle.Event event = Lifecycle.Event.upFrom(mState);
                mObserver.onStateChanged(ProcessLifecycleOwner.this, event);
                mState = event.getTargetState();
            }
            while (mState.compareTo(target) > 0) {
                Lifecycle.Event event = Lifecycle.Event.downFrom(mState);
                mObserver.onStateChanged(ProcessLifecycleOwner.this, event);
                mState = event.getTargetState();
            }
        }
    }
}
