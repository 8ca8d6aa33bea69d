package com.nf.CallBreakThree;

import android.os.Bundle;

import com.nf.ad.AdListener;
import com.nf.ad.AdInfo;
import com.nf.admob.AdmobMgr;
import com.nf.base.BaseAppActivity;
import com.nf.cinterface.CallBack;
import com.nf.cmp.CMPMgr;
import com.nf.firebase.FirebaseManager;
import com.nf.firebase.core.crashlytics.FBCrashlytics;
import com.nf.firebase.core.fcm.FCMManager;
import com.nf.pay.GooglePayService;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;
import com.nf.pay.PayListener;
import com.nf.service.PushMessageToUnity;
import com.nf.singular.SingularMgr;
import com.nf.util.NFSetting;
import com.nf.util.debug.NFDebug;

public class AppActivity extends BaseAppActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launch time in epoch milliseconds, stored before any SDK starts.
        NFSetting.SetLong("OpenAppTime", System.currentTimeMillis());
        // FCM is started only inside this callback, so it waits until remote config has been
        // delivered to Unity.
        FirebaseManager.Init(R.xml.remote_config_defaults, fbcData -> {
            // The key dump is built only in debug mode, so release builds skip the string
            // building.
            if (NFDebug.IsDebug()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < fbcData.mValue.size(); i++) {
                    sb.append("mKey:").append(fbcData.mValue.get(i).mKey).append(",mValue:").append(fbcData.mValue.get(i).mValue).append(",mSource:").append(fbcData.mValue.get(i).mSource);
                }
                NFDebug.LogD("nf_firebase", "FirebaseManager onCallBack :" + sb);
            }
            PushMessageToUnity.FireBaseRemoteConfigData(fbcData);
            FCMManager.Init();
        });
        // This runs as soon as Init returns and does not wait for the remote config callback.
        PushMessageToUnity.CallDebugFinish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initAdmob() {
        AdmobMgr.Init(new AdListener() {
            @Override
            public void onVideoAdReward(AdInfo adInfo) {
                PushMessageToUnity.OnVideoAdReward(adInfo);
            }

            @Override
            public void onAdStatusListen(AdInfo adInfo) {
                // Exceptions from the Unity bridge are dropped so they never propagate back into
                // the ad SDK callback.
                try {
                    PushMessageToUnity.AdStatusListen(adInfo);
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public void initSdk() {
        super.initSdk();
        // Everything in initSdk2 waits for the consent result. Codes other than 1, 2 or 3 leave
        // attribution, Crashlytics, billing and ads uninitialised.
        CMPMgr.Init(this, 0, new CallBack() {
            @Override
            public void onCallBack(int status, String statusName) {
                if (status == 1 || status == 2 || status == 3) {
                    initSdk2();
                }
            }
        });
    }

    /**
     * Attribution and crash reporting start first, then billing, then ads.
     */
    void initSdk2() {
        SingularMgr.Init();
        FBCrashlytics.Init(false);
        initGooglePay();
        initAdmob();
    }

    private void initGooglePay() {
        // All three billing events are forwarded to Unity unchanged.
        GooglePayService.Init(new PayListener() {
            @Override
            public void onPaymentDataList(NFPayList payDatas) {
                PushMessageToUnity.PaymentDataList(payDatas);
            }

            @Override
            public void onPaymentReturnData(NFPayData payData) {
                PushMessageToUnity.PaymentReturnData(payData);
            }

            @Override
            public void onRecheckReturnData(NFPayData payData) {
                PushMessageToUnity.RecheckReturnData(payData);
            }
        });
    }
}
