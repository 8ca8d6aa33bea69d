package com.nf.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;

import androidx.activity.result.ActivityResultLauncher;

import com.nf.adapter.NFBaseAdapter;
import com.nf.adapter.VersionAdapter;
import com.nf.cinterface.CBMessage;
import com.nf.cinterface.CallBackObj;
import com.nf.constant.ActivityStatus;
import com.nf.entry.GameEntry;
import com.nf.event.EventTrack;
import com.nf.pay.PayBase;
import com.nf.util.debug.NFDebug;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ActivityMgr_Base extends VersionAdapter {
    protected boolean isSetSplash;
    protected boolean mShowSplash = true;
    protected boolean mOnStartActivityUrl = false;
    protected int mSplashResId;
    protected CBMessage mHandleMessage;
    protected boolean lib_ad_int_open = false;
    protected ActivityStatus mActivityStatus = ActivityStatus.Resume;
    protected CallBackObj mResumeCallBack;
    /**
     * A weak reference keeps a destroyed activity from being retained. getActivity() can therefore
     * return null.
     */
    private WeakReference<Activity> mActivity;
    private ActivityResultLauncher<Intent> mActivityResultLauncher;
    protected Application mApplication;
    private boolean mIsNotEnterBackground = false;

    public void setActivity(Activity instance) {
        mActivity = new WeakReference<>(instance);
    }

    public Activity getActivity() {
        return mActivity != null ? mActivity.get() : null;
    }

    /**
     * Debug mode follows IsLogcat. Version logging happens only when it is on.
     */
    public void onCompliance() {
        if (NFDebug.IsLogcat()) {
            NFDebug.SetDebug(true);
            logVersionName("nf_common", "com.nf.common.lib.BuildConfig");
        } else {
            NFDebug.SetDebug(false);
        }
    }

    public void onStart() {
        for (Map.Entry<String, NFBaseAdapter> entry : GameEntry.Adapter().getBaseAdapters().entrySet()) {
            NFDebug.LogD("nf_common", "app onStart ", entry.getKey());
            entry.getValue().onStart();
        }
    }

    /**
     * Status is updated before the adapters run. One try wraps the whole loop, so an exception
     * from one adapter skips the remaining ones.
     */
    public void onResume() {
        mActivityStatus = ActivityStatus.Resume;
        GameEntry.RBI().onResume();
        try {
            for (Map.Entry<String, NFBaseAdapter> entry : GameEntry.Adapter().getBaseAdapters().entrySet()) {
                NFDebug.LogD("nf_common", "app onResume ", entry.getKey());
                entry.getValue().onResume();
            }
        } catch (Exception exp) {
            NFDebug.LogE("nf_common", new Exception("Activity onResume " + exp.getMessage()));
        }
        // mOnStartActivityUrl is cleared on the first resume after it was set.
        if (mOnStartActivityUrl) {
            mOnStartActivityUrl = false;
        }
    }

    public void onPause() {
        mActivityStatus = ActivityStatus.Pause;
        GameEntry.RBI().onPause();
        try {
            for (Map.Entry<String, NFBaseAdapter> entry : GameEntry.Adapter().getBaseAdapters().entrySet()) {
                NFDebug.LogD("nf_common", "app onPause ", entry.getKey());
                entry.getValue().onPause();
            }
        } catch (Exception exp) {
            NFDebug.LogE("nf_common", new Exception("Activity onPause " + exp.getMessage()));
        }
    }

    public void onStop() {
        mActivityStatus = ActivityStatus.Stop;
    }

    public void setSplashVisible(boolean isVisible) {
    }

    public ActivityStatus activityStatus() {
        return mActivityStatus;
    }

    public void onAttachedToWindow() {
        try {
            // A null activity throws here, and the catch below logs it.
            if (getActivity().getWindow() != null) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            NFDebug.LogE("nf_common", e);
        }
    }

    public void onNewIntent(Intent intent) {
        // A new intent reaches the FCM and the two pay adapters only if they are registered. It
        // then goes through handleIntent. The pay keys must map to PayBase instances, or the cast
        // throws.
        NFBaseAdapter adapter = GameEntry.Adapter().getBase("nf_fcm");
        if (adapter != null) {
            adapter.onNewIntent(intent);
        }
        PayBase payBase = (PayBase) GameEntry.Adapter().getBase("nf_ru_store_pay");
        if (payBase != null) {
            payBase.onNewIntent(intent);
        }
        PayBase xsollaPayBase = (PayBase) GameEntry.Adapter().getBase("nf_xsolla_pay");
        if (xsollaPayBase != null) {
            xsollaPayBase.onNewIntent(intent);
        }
        handleIntent(intent, 1);
    }

    public ActivityResultLauncher<Intent> getActivityResultLauncher() {
        return mActivityResultLauncher;
    }

    public void setActivityResultLauncher(Intent intent) {
        setActivityResultLauncher(intent, false);
    }

    /**
     * With isLaunch set, the registered launcher is used and its result returns through
     * myOnActivityResult. Nothing happens if no launcher is registered. Otherwise it is a plain
     * startActivity with no result.
     */
    public void setActivityResultLauncher(Intent intent, boolean isLaunch) {
        if (isLaunch) {
            if (mActivityResultLauncher != null) {
                mActivityResultLauncher.launch(intent);
            }
            return;
        }
        getActivity().startActivity(intent);
    }

    public void setActivityResultLauncher(ActivityResultLauncher<Intent> launcher) {
        mActivityResultLauncher = launcher;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        NFDebug.LogD("nf_common", "OnActivityResult requestCode:", NFDebug.LogStr(requestCode), ";resultCode:", NFDebug.LogStr(resultCode));
        // Only the update request code reaches the play core adapter. The Play Games adapter
        // receives every result.
        if (requestCode == ActivityCode.UPDATE_REQUEST_CODE) {
            NFBaseAdapter adapter = GameEntry.Adapter().getBase("nf_google_play_core");
            if (adapter != null) {
                adapter.onActivityResult(requestCode, resultCode, data);
            }
        }
        NFBaseAdapter playGames = GameEntry.Adapter().getBase("nf_google_play_games");
        if (playGames != null) {
            playGames.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        try {
            NFDebug.LogD("app onDestroy");
            try {
                // The inner try stops at the first failing adapter. The map is still cleared
                // afterwards.
                for (Map.Entry<String, NFBaseAdapter> entry : GameEntry.Adapter().getBaseAdapters().entrySet()) {
                    NFDebug.LogD("nf_common", "app onDestroy ", entry.getKey());
                    entry.getValue().onDestroy();
                }
            } catch (Exception exp) {
                NFDebug.LogE("nf_common", new Exception("activity onDestroy " + exp.getMessage()));
            }
            // After clearing, later lookups by name return no adapter until they are registered
            // again.
            GameEntry.Adapter().getBaseAdapters().clear();
            GameEntry.Event().push(EventTrack.FBCrashlytics, "LogNormal", "activity service onDestroy");
        } catch (Exception e) {
            NFDebug.LogE("nf_common", e);
        }
    }

    public void closeSplash(long time) {
    }

    public void handleIntent(Intent intent, int type) {
    }

    public Application getApplication() {
        return mApplication;
    }

    public void setApplication(Application mApplication) {
        this.mApplication = mApplication;
    }

    /**
     * Only stores the flag. Readers use getNotEnterBackground().
     */
    public void setNotEnterBackground(boolean isNotEnter) {
        mIsNotEnterBackground = isNotEnter;
    }

    public boolean getNotEnterBackground() {
        return mIsNotEnterBackground;
    }
}
