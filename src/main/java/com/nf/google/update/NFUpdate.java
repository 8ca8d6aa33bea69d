package com.nf.google.update;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.nf.activity.ActivityCode;
import com.nf.analytics.FBBase;
import com.nf.constant.ParamValues;
import com.nf.util.NFSetting;
import com.nf.util.debug.NFDebug;

/**
 * In-app update through Play. ParamValues.FB_APP_UPDATE 2 asks for the immediate flow, other
 * positive values for the flexible one. The result comes back in onActivityResult: a declined
 * update stores the declined mode (1 flexible, 2 immediate) under ParamValues.FB_APP_UPDATEState,
 * an accepted one stores 0. A declined flexible prompt is also marked under ParamValues.FB_APP_UPDATE
 * and not shown again by update() until that mark is cleared (a new day clears it).
 */
public class NFUpdate {
    AppUpdateManager mAppUpdateManager;
    int mUpdateType = AppUpdateType.FLEXIBLE;

    public void update(Activity activity) {
        mUpdateType = AppUpdateType.FLEXIBLE;
        if (FBBase.GetLongValue(ParamValues.FB_APP_UPDATE) == 2) {
            mUpdateType = AppUpdateType.IMMEDIATE;
        }
        if (mUpdateType == AppUpdateType.FLEXIBLE && NFSetting.GetPreferences().getBoolean(ParamValues.FB_APP_UPDATE, false)) {
            return;
        }
        checkUpdate(activity);
    }

    public void updateFlexible(Activity activity) {
        mUpdateType = AppUpdateType.FLEXIBLE;
        checkUpdate(activity);
    }

    private void checkUpdate(Activity activity) {
        if (mAppUpdateManager == null) {
            mAppUpdateManager = AppUpdateManagerFactory.create(activity);
        }
        final int updateType = mUpdateType;
        mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            NFDebug.LogD("nf_google_play_core", "updateAvailability=" + info.updateAvailability() + ",updateType=" + updateType);
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(updateType)) {
                try {
                    mAppUpdateManager.startUpdateFlowForResult(info, updateType, activity, ActivityCode.UPDATE_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    NFDebug.LogE("nf_google_play_core", e);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != ActivityCode.UPDATE_REQUEST_CODE) {
            return;
        }
        NFDebug.LogD("nf_google_play_core", "Update flow result code: " + resultCode);
        if (resultCode != Activity.RESULT_OK) {
            if (mUpdateType == AppUpdateType.FLEXIBLE) {
                NFSetting.GetPreferences().edit().putBoolean(ParamValues.FB_APP_UPDATE, true).apply();
            }
            NFSetting.SetInt(ParamValues.FB_APP_UPDATEState, mUpdateType == AppUpdateType.IMMEDIATE ? 2 : 1);
        } else {
            NFSetting.SetInt(ParamValues.FB_APP_UPDATEState, 0);
        }
    }
}
