package com.nf.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.nf.cinterface.CBMessage;
import com.nf.cinterface.CallBackObj;
import com.nf.entry.GameEntry;
import com.nf.service.NFLifecycleObserver;
import com.nf.util.NFString;
import com.nf.util.debug.NFDebug;

public class ActivityMgr extends ActivityMgr_View {
    /** One observer, so a recreated activity does not add a second. */
    private final NFLifecycleObserver mLifecycleObserver = new NFLifecycleObserver();

    /**
     * The activity reference is set first because Adapter().init reads it through getActivity().
     */
    public void onCreate(Activity instance, CBMessage handleMessage, CallBackObj resumeCallBack) {
        setActivity(instance);
        this.mHandleMessage = handleMessage;
        this.mResumeCallBack = resumeCallBack;
        GameEntry.Adapter().init(getActivity());
        GameEntry.RBI().init();
        // Debug setup runs here only when checkLocationMgr returns false.
        if (!GameEntry.Adapter().checkLocationMgr())
            onCompliance();
        GameEntry.Handler().sendEmptyMessageDelayed(1000, 1000);
        // 检测是否配置错误
        GameEntry.Handler().postBackgroundThreadDelayed(() -> GameEntry.ConfigService().findConfigErrorLog(), 1500);
        GameEntry.Handler().sendEmptyMessageDelayed(6100, 3000);
        // The interstitial flag is set only when an interstitial place id is configured.
        if (!NFString.IsNullOrEmpty2(GameEntry.ConfigService().getOtherString("lib_ad_int_place_id")))
            lib_ad_int_open = true;
        // FCM
        Bundle extras = instance.getIntent().getExtras();
        // An FCM notification launch carries google.message_id in the launch extras.
        if (extras != null && extras.containsKey("google.message_id")) {
            GameEntry.Handler().sendEmptyMessageDelayed(6401, 1000);
        }
        // 观察生命周期
        ProcessLifecycleOwner.get().getLifecycle().addObserver(mLifecycleObserver);
        // The launch intent is handled with the same type as later intents from onNewIntent.
        handleIntent(getActivity().getIntent(), 1);
    }

    @Override
    public void handleIntent(Intent intent, int type) {
        super.handleIntent(intent, type);
        try {
            NFDebug.LogD("nf_common", " handleIntent: ");
            // Intents without a scheme are skipped. For deep links the parts are only logged, and
            // any exception is logged rather than thrown.
            if (intent.getScheme() != null) {
                Uri mUri = intent.getData();
                if (mUri != null) {
                    String scheme = mUri.getScheme();
                    NFDebug.LogD("nf_common", "scheme: ", scheme);
                    String host = mUri.getHost();
                    NFDebug.LogD("nf_common", "host: ", host);
                    String path = mUri.getPath();
                    NFDebug.LogD("nf_common", "path: ", path);
                    String queryString = mUri.getQuery();
                    NFDebug.LogD("nf_common", "queryString: ", queryString);
                    String param = mUri.getQueryParameter("param");
                    NFDebug.LogD("nf_common", "queryParameter: ", param);
                }
            }
        } catch (Exception e) {
            NFDebug.LogE("nf_common", e);
        }
    }
}
