/*
 * Holds the framework's shared services in static fields and hands them out through static
 * accessors. Most accessors build their object on first call and return that same object
 * afterwards. The analytics accessors instead ask AdapterManager for a plugin by name and keep
 * what it returns. Dialog and web-view accessors return a new object on every call, and Database
 * delegates to AppDatabaseMgr. onDestroy clears part of the fields so the next access builds new
 * ones.
 */
package com.nf.entry;

import android.app.Activity;
import android.widget.Toast;

import com.nf.activity.ActivityMgr;
import com.nf.ad.AdManager;
import com.nf.adapter.AdapterManager;
import com.nf.analytics.FBBase;
import com.nf.analytics.GABase;
import com.nf.analytics.UniversalRBI;
import com.nf.event.EventMgr;
import com.nf.pay.MorePayControl;
import com.nf.permission.PermissionMgr;
import com.nf.pool.thread.HandlerMgr;
import com.nf.room.AppDatabaseMgr;
import com.nf.service.ConfigService;
import com.nf.sysShare.ShareBase;
import com.nf.user.UserMgr;
import com.nf.view.PrivacyDialog;
import com.nf.view.PrivacyDialog2;
import com.nf.view.webView.NFWebViewWindow;

public class GameEntry {

    protected static AdManager adManager;
    protected static ConfigService configService;

    protected static ActivityMgr mActivityMgr;
    protected static AdapterManager mAdapter;
    protected static ShareBase mShareBase;
    protected static HandlerMgr mHandler;
    protected static GABase mGABase;
    protected static FBBase mFBBase;
    protected static UniversalRBI mRBI;
    protected static EventMgr mEventMgr;
    protected static PermissionMgr mPermissionMgr;
    protected static UserMgr mUserMgr;
    protected static MorePayControl mMorePayControl;

    //Activity Mgr
    public static ActivityMgr ActivityMgr() {
        // Built on first call while holding the ActivityMgr class lock, then reused until
        // onDestroy clears it.
        if (mActivityMgr == null) {
            synchronized (ActivityMgr.class) {
                mActivityMgr = new ActivityMgr();
            }
        }
        return mActivityMgr;
    }

    //Adapters Mgr
    public static AdapterManager Adapter() {
        if (mAdapter == null) {
            synchronized (AdapterManager.class) {
                mAdapter = new AdapterManager();
            }
        }
        return mAdapter;
    }

    //Ad Mgr
    public static AdManager AdManager() {
        // The ad manager is not cleared by onDestroy, so once built the same instance is returned
        // for the rest of the process.
        if (adManager == null) {
            synchronized (AdManager.class) {
                adManager = new AdManager();
            }
        }
        return adManager;
    }

    public static UniversalRBI RBI() {
        if (mRBI == null) {
            synchronized (UniversalRBI.class) {
                mRBI = new UniversalRBI();
            }
        }
        return mRBI;
    }

    //Config Service
    public static ConfigService ConfigService() {
        if (configService == null) {
            synchronized (ConfigService.class) {
                configService = new ConfigService();
            }
        }
        return configService;
    }

    public static FBBase FBBase() {
        if (mFBBase == null) {
            // Firebase is tried first and the Huawei core plugin second; when neither is
            // registered the result is null and both lookups repeat on the next call.
            mFBBase = Adapter().getFBBase("nf_firebase");
        }
        if (mFBBase == null) {
            mFBBase = Adapter().getFBBase("nf_huawei_core");
        }
        return mFBBase;
    }

    public static UserMgr UserMgr() {
        if (mUserMgr == null) {
            mUserMgr = new UserMgr();
        }
        return mUserMgr;
    }

    public static EventMgr Event() {
        if (mEventMgr == null) {
            mEventMgr = new EventMgr();
        }
        return mEventMgr;
    }

    public static PrivacyDialog PrivacyDialog() {
        // A new dialog on every call; nothing is cached.
        return new PrivacyDialog();
    }

    public static PrivacyDialog2 PrivacyDialog2() {
        return new PrivacyDialog2();
    }

    public static NFWebViewWindow NFShowWebViewWindow() {
        return new NFWebViewWindow();
    }

    public static GABase GameAnalytics() {
        if (mGABase == null) {
            // A null lookup is not cached, so the adapter is asked again on each call until a
            // plugin named nf_game_analytics is present.
            mGABase = Adapter().getGABase("nf_game_analytics");
        }
        return mGABase;
    }

    public static HandlerMgr Handler() {
        // HandlerMgr supplies postMain, which AdSplash and showLogWindowManager use to run work on
        // the main thread.
        if (mHandler == null) {
            synchronized (HandlerMgr.class) {
                mHandler = new HandlerMgr();
            }
        }
        return mHandler;
    }

    public static ShareBase Share() {
        if (mShareBase == null) {
            synchronized (ShareBase.class) {
                mShareBase = new ShareBase();
            }
        }
        return mShareBase;
    }

    public static PermissionMgr Permission() {
        if (mPermissionMgr == null) {
            synchronized (PermissionMgr.class) {
                mPermissionMgr = new PermissionMgr();
            }
        }
        return mPermissionMgr;
    }

    //Pay routing and the pay data map
    public static MorePayControl MorePayControl() {
        if (mMorePayControl == null) {
            synchronized (MorePayControl.class) {
                mMorePayControl = new MorePayControl();
            }
        }
        return mMorePayControl;
    }

    /**
     * Shows a log line on screen, as a toast over the current activity. Nothing is shown without
     * an activity.
     */
    public static void showLogWindowManager(String tag, String msg) {
        final Activity activity = ActivityMgr().getActivity();
        if (activity == null) {
            return;
        }
        // Posted to the main thread so callers on any thread can log; the text joins tag and
        // message, so tag "ads" and message "loaded" show "ads: loaded".
        Handler().postMain(() -> Toast.makeText(activity, tag + ": " + msg, Toast.LENGTH_SHORT).show());
    }

    public static AppDatabaseMgr Database() {
        return AppDatabaseMgr.getInstance();
    }

    public static void init() {

    }

    public static void onDestroy() {
        // Only these seven fields are reset; adManager, configService, mRBI, mFBBase, mUserMgr and
        // mMorePayControl keep their instances, so their accessors keep returning them.
        mActivityMgr = null;
        mAdapter = null;
        mShareBase = null;
        mHandler = null;
        mGABase = null;
        mEventMgr = null;
        mPermissionMgr = null;
    }
}
