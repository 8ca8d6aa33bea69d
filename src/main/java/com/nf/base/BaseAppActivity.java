package com.nf.base;

import android.os.Bundle;

import com.nf.activity.ActivityBase;
import com.nf.entry.GameEntry;
import com.nf.pay.PayBase;
import com.nf.service.JniService;
import com.nf.util.debug.NFDebug;

/**
 * The base of the launcher activity: hands itself to the Unity bridge and renders the main view.
 * Unity's InitSdk reaches initSdk(), which the app activity extends.
 */
public class BaseAppActivity extends ActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JniService.init(this);
        renderView();
    }

    public void initSdk() {
        NFDebug.LogD("nf_common", "initSdk");
    }

    /**
     * Hides the splash image (the logo) over the game.
     */
    public void hideLogo() {
        closeSplash();
    }

    /**
     * Unity reports its subscription state; the pay adapter checks the subscriptions again.
     */
    public void subscribeState(String state) {
        NFDebug.LogD("nf_common", "subscribeState ", state);
        PayBase payBase = GameEntry.Adapter().getPayBase();
        if (payBase != null) {
            payBase.checkSubscribeState();
        }
    }
}
