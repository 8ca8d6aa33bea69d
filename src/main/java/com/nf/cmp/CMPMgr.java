package com.nf.cmp;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.nf.base.CMPBase;
import com.nf.cinterface.CallBack;
import com.nf.entry.GameEntry;
import com.nf.util.NFSetting;
import com.nf.util.debug.NFDebug;

/**
 * The consent adapter. It asks the consent service for the consent status, shows the consent form
 * when one is required, and calls back with the status code: 1 not required, 2 required,
 * 3 obtained, 0 unknown. One shared instance is registered with the adapter as "nf_google_cmp".
 * The source of the request (0 at launch, 1 from the game) and the form's outcome are kept in the
 * settings under cmp_pop_source, cmp_pop_show and cmp_pop_status for the analytics adapter.
 */
public class CMPMgr extends CMPBase {
    private static final String TAG = "nf_google_cmp";
    private static CMPMgr mCMPInstance;
    private ConsentInformation mConsentInformation;

    public static void Init(Activity activity, int source, CallBack callBack) {
        getInstance().requestConsentInfoUpdate(activity, source, callBack);
    }

    protected static CMPMgr getInstance() {
        if (mCMPInstance == null) {
            mCMPInstance = new CMPMgr();
            GameEntry.Adapter().addAdapters(TAG, mCMPInstance);
        }
        return mCMPInstance;
    }

    public CMPMgr() {
        logVersionName(TAG, "com.nf.google.cmp.BuildConfig");
    }

    @Override
    public void requestConsentInfoUpdate(Activity activity, int source, CallBack callBack) {
        NFSetting.SetString("cmp_pop_source", String.valueOf(source));
        if (mConsentInformation == null) {
            mConsentInformation = UserMessagingPlatform.getConsentInformation(activity);
        }
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        mConsentInformation.requestConsentInfoUpdate(activity, params, () -> {
            // The form is shown only when consent is required; its outcome is kept for analytics.
            boolean required = mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                if (required) {
                    NFSetting.SetString("cmp_pop_show", formError == null ? "success" : formError.getMessage());
                    NFSetting.SetString("cmp_pop_status", getStatusName(mConsentInformation.getConsentStatus()));
                }
                if (formError != null) {
                    NFDebug.LogW(TAG, "consent form error: " + formError.getMessage());
                }
                onConsentStatus(callBack);
            });
        }, requestError -> {
            NFDebug.LogW(TAG, "consent info update failed: " + requestError.getMessage());
            onConsentStatus(callBack);
        });
    }

    private void onConsentStatus(CallBack callBack) {
        int status = mConsentInformation.getConsentStatus();
        NFDebug.LogD(TAG, "consentStatus=" + status);
        // The analytics adapter follows the consent now stored (IABTCF_PurposeConsents) and sends
        // the form's outcome.
        if (GameEntry.FBBase() != null) {
            GameEntry.FBBase().setConsentMode();
            GameEntry.FBBase().logCmpPopEvents();
        }
        if (callBack != null) {
            callBack.onCallBack(status, getStatusName(status));
        }
    }

    private static String getStatusName(int status) {
        switch (status) {
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                return "NotRequired";
            case ConsentInformation.ConsentStatus.REQUIRED:
                return "Required";
            case ConsentInformation.ConsentStatus.OBTAINED:
                return "Obtained";
            default:
                return "Unknown";
        }
    }

    @Override
    public void reset() {
        mConsentInformation.reset();
    }

    @Override
    public boolean isObtained() {
        return mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED;
    }
}
