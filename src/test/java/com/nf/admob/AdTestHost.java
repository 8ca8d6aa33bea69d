package com.nf.admob;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson2.JSON;
import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.analytics.FBBase;
import com.nf.base.BaseAppActivity;
import com.nf.entry.GameEntry;
import com.nf.service.PushMessageToUnity;
import com.nf.util.NFBundle;
import com.nf.util.debug.NFDebug;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test host for the ad tests: a BaseAppActivity in debug mode, an analytics adapter ("nf_firebase")
 * that records what it is given, and AdmobMgr started as AppActivity.initAdmob does.
 */
public final class AdTestHost {
    /** "event:nf_type" for ad events, "taichi:type" for ad revenue, else the event name. */
    public static final List<String> events = new CopyOnWriteArrayList<>();
    public static BaseAppActivity activity;
    private static boolean adsStarted;

    private AdTestHost() {
    }

    public static BaseAppActivity start(boolean initAds) {
        if (activity == null) {
            activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
            // onCreate sets debug from getprop; the tests run in debug mode.
            NFDebug.SetDebug(true);
            GameEntry.Adapter().addAdapters("nf_firebase", new FBBase() {
                public void onEvent(String eventName, NFBundle bundle) {
                    String type = bundle.mBundle.getString("nf_type");
                    events.add(type != null ? eventName + ":" + type : eventName);
                }
                public void analyticsAdTaiChi(AdInfo info) {
                    events.add("taichi:" + info.mType + ":" + info.mAdPlatform);
                }
                public void logEvent(String eventName) { }
                public void setUserProperty(String key, String value) { }
                public void logCmpPopEvents() { }
                public void setConsentMode() { }
                public String getStrValue(String key) { return ""; }
            });
        }
        if (initAds && !adsStarted) {
            adsStarted = true;
            AdmobMgr.Init(new AdListener() {
                public void onVideoAdReward(AdInfo adInfo) {
                    PushMessageToUnity.OnVideoAdReward(adInfo);
                }
                public void onAdStatusListen(AdInfo adInfo) {
                    PushMessageToUnity.AdStatusListen(adInfo);
                }
            });
            pump(() -> events.contains("nf_ad_event:init_success"));
        }
        return activity;
    }

    /** Runs the main looper (and waits for worker threads) until done holds, at most 5 s. */
    public static void pump(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached", done.getAsBoolean());
    }

    /** The Unity messages of method (AdStatusListen, OnVideoAdReward) for ad type, as "status@place". */
    public static List<String> unity(String method, int type) {
        List<String> out = new ArrayList<>();
        for (String line : UnityPlayer.getMessages()) {
            int open = line.indexOf('(');
            if (line.substring(0, open).endsWith("." + method)) {
                AdInfo info = JSON.parseObject(line.substring(open + 1, line.length() - 1), AdInfo.class);
                if (info.mType == type) {
                    out.add(info.mStatus + "@" + info.mPlaceId);
                }
            }
        }
        return out;
    }

    /** The banner container on the activity's content, or null. */
    public static View banner() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof FrameLayout && ((FrameLayout) child).getChildCount() == 1
                    && ((FrameLayout) child).getChildAt(0) instanceof com.google.android.gms.ads.AdView) {
                return child;
            }
        }
        return null;
    }
}
