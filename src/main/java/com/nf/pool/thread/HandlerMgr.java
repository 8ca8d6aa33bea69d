package com.nf.pool.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.nf.ad.AdBase;
import com.nf.adapter.NFBaseAdapter;
import com.nf.cinterface.CBMessage;
import com.nf.entry.GameEntry;
import com.nf.pay.PayBase;
import com.nf.service.NFHandler;
import com.nf.util.NFFactory;

/**
 * GameEntry.Handler(): NFHandler's main and background posting plus a message queue on the main
 * thread. Messages and postMain share one queue.
 * 1000 creates the local notification adapter, 6100 the Play Core adapter (both by reflection,
 * so an absent module is skipped), 6401 hands a push-opened launch to the FCM adapter,
 * 6602/6603 go to the pay adapter, 8003 and 190000-199999 to the ad adapter and the splash-ad
 * adapter. Every code not named above, the ad codes included, also reaches the activity's
 * message callback.
 */
public class HandlerMgr extends NFHandler {

    public HandlerMgr() {
        myAdHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                HandlerMgr.this.handleMessage(msg);
            }
        };
    }

    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                NFFactory.GetInstanceMethod("com.nf.notification.LocalNotification", "getInstance");
                break;
            case 6100:
                NFFactory.GetInstanceMethod("com.nf.google.GooglePlayCoreMgr", "getInstance");
                break;
            case 6401: {
                NFBaseAdapter fcmAdapter = GameEntry.Adapter().getBase("nf_fcm");
                if (fcmAdapter != null) {
                    fcmAdapter.handlePushData(true);
                }
                break;
            }
            case 6602:
            case 6603: {
                PayBase payBase = GameEntry.Adapter().getPayBase();
                if (payBase != null) {
                    payBase.myHandleMessage(msg);
                }
                break;
            }
            default:
                CBMessage activityHandler = GameEntry.ActivityMgr().getHandleMessage();
                if (activityHandler != null) {
                    activityHandler.onCallBack(msg);
                }
                if (msg.what >= 190000 && msg.what < 200000 || msg.what == 8003) {
                    AdBase adBase = GameEntry.AdManager().getAdBase();
                    if (adBase != null) {
                        adBase.myHandleMessage(msg);
                    }
                    NFBaseAdapter splashAdapter = GameEntry.Adapter().getBase("nf_star_favor_splash");
                    if (splashAdapter != null) {
                        splashAdapter.myHandleMessage(msg);
                    }
                }
                break;
        }
    }

    public void sendMessageDelayed(Message msg, long delayMillis) {
        myAdHandler.sendMessageDelayed(msg, delayMillis);
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        myAdHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeMessages(int what) {
        myAdHandler.removeMessages(what);
    }

    public void postBackgroundThreadDelayed(Runnable r, long delayMillis) {
        postDelayed(r, delayMillis);
    }
}
