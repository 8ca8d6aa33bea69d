/*
 * Routes notification events to the Play in-app review and in-app update flows. Init stores the
 * activity and subscribes customMethod under "GooglePlayCore_customMethod"; when the
 * "nf_firebase_lib" library is registered it immediately pushes an "appUpdate" event. customMethod
 * posts work to the main thread, and requestReview and startAppUpdate start the flows. One
 * AppUpdateHelper is shared by startAppUpdate, onResume and onActivityResult, and is created only
 * in startAppUpdate. Init must run first, since every path reads mActivity.
 */
package com.nf.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.nf.activity.ActivityCode;
import com.nf.adapter.BaseAdapter;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.service.CommonService;

import review.NFReview;
import review.ReviewCompleteListener;

import update.AppUpdateHelper;
import update.ResumeUpdateListener;

import reviewtest.TestReviewManager;

import reviewservice.ReviewServiceClient;

import updatefactory.UpdateManagerFactory;

import updatecheck.UpdateInfoListener;

import updateflexible.FlexibleUpdateListener;

import config.RemoteSettings;

import json.JsonParser;

import utils.DebugLog;
import utils.LocalStorage;

import tasks.AdapterRunnable;

import common.MainThreadExecutor;
import playcore.AdapterData;
import playcore.UrlOpenTask;

public class GooglePlayCoreManager extends BaseAdapter {
    /**
     * Lazily creates one shared instance on first access; the public constructor still allows
     * separate instances.
     */
    @SuppressLint("StaticFieldLeak")
    public static GooglePlayCoreManager instance = null;

    public static GooglePlayCoreManager getInstance() {
        if (instance == null) {
            instance = new GooglePlayCoreManager();
        }
        return instance;
    }

    public AppUpdateHelper updateManager;

    public NFReview reviewManager;

    public GooglePlayCoreManager() {
        // Logs the library version, read from the named BuildConfig class.
        LogVersionName("nf_google_play_core_lib", "com.nf.google.play.core.lib.BuildConfig");
    }

    @Override
    public final void Init(Activity activity) {
        mActivity = activity;
        // The handler method is bound by name. NFNotification ignores a second single subscription
        // for the same event, so only the first subscribed object receives these events.
        NFNotification.Subscribe("GooglePlayCore_customMethod", this, "customMethod");
        if (MainThreadExecutor.getLibraryRegistry().getLibrary("nf_firebase_lib") != null) {
            NFNotification.PushData("GooglePlayCore_customMethod", "appUpdate");
        }
    }

    private void customMethod(NFEvent eventData) {
        String type = eventData.mType;
        // An empty event type means the type is carried in the event's JSON payload, which is
        // parsed into AdapterData.
        if (type.equals("")) {
            AdapterData adapterData = JsonParser.parseObject(AdapterData.class, eventData.getString());
            type = adapterData.type;
        }
        // Both spellings of the review command post the same task; unrecognised types are ignored.
        switch (type) {
            case "GotoReview":
            case "gotoReview":
                MainThreadExecutor.getInstance().postMain(new AdapterRunnable(this, 2));
                break;
            case "appUpdate":
                MainThreadExecutor.getInstance().postMain(new UrlOpenTask(0, this, eventData));
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppUpdateHelper updateHelper = updateManager;
        // Only update-flow results are handled, and only once startAppUpdate has created the
        // helper. A resultCode of -1 (Activity.RESULT_OK) resets the stored state to 0. Any other
        // result during an immediate-type flow (updateType 0) sets the "app_update_long" flag,
        // which makes startAppUpdate skip later type-0 flows.
        if (updateHelper != null && requestCode == ActivityCode.UPDATE_REQUEST_CODE) {
            DebugLog.print("nf_google_play_core_lib", "Update flow failed! Result code: " + resultCode);
            if (resultCode != -1) {
                if (updateHelper.updateType == 0) {
                    LocalStorage.setBoolean("app_update_long", true);
                }
            } else {
                LocalStorage.setInt(0, "app_update_long_state");
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Update info is re-queried on resume only if an update was started earlier and an
        // activity is present; the Play update manager is created lazily from the activity.
        if (updateManager != null) {
            if (mActivity != null) {
                if (updateManager.appUpdateManager == null) {
                    updateManager.appUpdateManager = UpdateManagerFactory.create(mActivity);
                }
                updateManager.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new ResumeUpdateListener(updateManager, mActivity));
            }
        }
    }

    /**
     * Builds a review manager on first use: a test manager in debug builds, otherwise one over a
     * ReviewServiceClient that prefers the application context and falls back to the activity. It
     * then requests the review flow asynchronously. If no activity can handle the request, the
     * store listing is opened instead.
     */
    public static void requestReview(GooglePlayCoreManager adapter) {
        if (adapter.reviewManager == null) {
            adapter.reviewManager = new NFReview();
        }
        NFReview review = adapter.reviewManager;
        Activity activity = adapter.mActivity;
        try {
            if (review.manager == null) {
                if (DebugLog.isDebug) {
                    review.manager = new TestReviewManager(activity);
                } else {
                    Context applicationContext = activity.getApplicationContext();
                    Context context = applicationContext == null ? activity : applicationContext;
                    review.manager = new com.google.android.play.core.review.b_2(new ReviewServiceClient(context));
                }
            }
            review.manager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(review, activity));
        } catch (ActivityNotFoundException e) {
            Log.e("nf_google_play_core_lib", "NFReview Connection failed:" + e.getMessage());
            CommonService.getInstance().launchMarket(activity);
        }
        // Clearing the field means each call builds a fresh NFReview and review manager; the
        // pending completion listener keeps its own reference.
        adapter.reviewManager = null;
    }

    /**
     * An empty payload follows the remote setting. For example, a value of 2 selects updateType 1.
     * Values 1 or 4 select updateType 0, which is skipped once the "app_update_long" flag is set.
     * Values 0 or below, or 3, do nothing. The payload "updateFlexible" ignores the setting and
     * the flag and always queries for a flexible update. Any other payload does nothing.
     */
    public static void startAppUpdate(GooglePlayCoreManager adapter, NFEvent eventData) {
        String update = eventData.getString();

        if (update.isEmpty()) {
            long long_value = RemoteSettings.getAppUpdateLong();
            DebugLog.print("nf_google_play_core_lib", "app_update_long=" + long_value);

            // mode 3 is not handled through the Play update flow
            if (long_value > 0 && long_value != 3) {
                if (adapter.updateManager == null) {
                    adapter.updateManager = new AppUpdateHelper();
                }
                AppUpdateHelper updateHelper = adapter.updateManager;
                Activity activity = adapter.mActivity;
                updateHelper.updateType = 0;
                if (RemoteSettings.getAppUpdateLong() == 2L) {
                    updateHelper.updateType = 1;
                }
                if (updateHelper.updateType == 0) {
                    SharedPreferences preferences = LocalStorage.getPreferences();
                    if (preferences != null && preferences.getBoolean("app_update_long", false)) {
                        return;
                    }
                }
                // The Play update manager is created once per helper and reused across calls and
                // in onResume.
                if (updateHelper.appUpdateManager == null) {
                    updateHelper.appUpdateManager = UpdateManagerFactory.create(activity);
                }
                updateHelper.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new UpdateInfoListener(updateHelper, activity));
            }
        } else if (update.equals("updateFlexible")) {

            if (adapter.updateManager == null) {
                adapter.updateManager = new AppUpdateHelper();
            }
            AppUpdateHelper updateHelper = adapter.updateManager;
            Activity activity = adapter.mActivity;
            if (updateHelper.appUpdateManager == null) {
                updateHelper.appUpdateManager = UpdateManagerFactory.create(activity);
            }
            updateHelper.appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new FlexibleUpdateListener(updateHelper, activity));
            DebugLog.print("nf_google_play_core_lib", "updateFlexible");
        }
    }
}
