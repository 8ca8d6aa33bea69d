/*
 * Runs a splash-screen ad over the host activity as a single shared adapter. startSplash records
 * the activity and listener, subscribes to notifications, picks the close URL from preferences or
 * app config, applies remote config and, when the ad is enabled, posts a task that builds the
 * SplashView. Later events drive setState through numeric states (2 loading, 3 loaded, 4 failed, 5
 * or 8 show, 6 close, 7 click), and most of them report an analytics bundle. Showing starts a
 * SplashCountDownTimer; onPause cancels it but keeps timerPending so onResume can start a new one
 * with remainingMillis. closeAd hides the container, loads splashUrl into the layer's WebView and
 * moves to state 6.
 */
package com.nf.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.activity.t_2;
import androidx.fragment.app.q0_2;

import convert.TypeConverter;

import com.nf.CallBreakThree.AppActivity;
import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.adapter.BaseAdapter;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import config.RemoteConfig;

import core.NFExecutePoolMgr;

import json.JsonObject;
import json.JsonParser;

import task.UrlOpenTask;

import timer.SplashCountDownTimer;

import utils.DebugLog;
import utils.PrefsUtil;
import utils.StringUtil;

import listener.SplashAdListener;

import ui.SplashViewTask;
import ui.SplashView;

public class NFSplashAd extends BaseAdapter {


    /**
     * Used as the log tag, as the key this adapter is registered under, and as the event source
     * name for every analytics bundle sent here.
     */
    private static final String TAG = "nf_star_favor_splash";

    /**
     * 倒计时显示的秒数
     */
    public final int loadTimeout = 13;
    /**
     * 广告关闭倒计时
     */
    public final long countdownMillis = loadTimeout * 1000L;
    /**
     * 剩余毫秒数，暂停重启时使用
     */
    public long remainingMillis = countdownMillis;
    /**
     * Null when no countdown is running; a new timer replaces it on each show and each resume.
     */
    public SplashCountDownTimer countDownTimer;

    /**
     * Created lazily by getInstance and shared by the static entry points startSplash, reportEvent
     * and openUri.
     */
    @SuppressLint("StaticFieldLeak")
    public static NFSplashAd instance;

    public NFSplashAd() {
        DebugLog.e(TAG, "com.nf.star.favor.splash.BuildConfig");
    }

    /**
     * The first call creates the instance and registers it with the adapter manager under TAG;
     * later calls return the same object.
     */
    public static NFSplashAd getInstance() {
        if (instance == null) {
            instance = new NFSplashAd();
            NFExecutePoolMgr.getAdapterManager().addAdapter(TAG ,instance);
        }
        return instance;
    }

    /**
     * 关闭时 WebView 加载的广告url
     */
    public String splashUrl;


    /**
     * When set, it receives status codes through OnVideoAdReward: 8 on show, 9 on click and 15 on
     * close. When null, show and close push SimulateBackgroundAction with "1" or "0" instead.
     */
    public AdListener listener = null;
    /**
     * 是否为自动关闭，上报 nf_auto 使用
     */
    public Boolean autoClose = true;

    /**
     * 上一次设置的广告状态
     */
    public int lastState = 1;

    /**
     * Holds the last show or close state (5, 8 or 6); other states only update lastState.
     */
    public int state = 1;

    /**
     * 启动多少次才显示广告
     */
    public int delayThreshold = 0;

    /**
     * Any exception during setup is logged and swallowed, so a config failure leaves the splash
     * unbuilt rather than crashing the caller.
     */
    public static void startSplash(AppActivity activity, SplashAdListener listener) {
        NFSplashAd ins = NFSplashAd.getInstance();

        try {

            ins.mActivity = activity;
            ins.listener = listener;
            // Registers onSplashListener by name, so ShowAd and customize events on this channel
            // reach this instance.
            NFNotification.Subscribe("StarFavorSplash", ins, "onSplashListener");

            String defaultUrl = NFExecutePoolMgr.getAppConfig().GetOtherString("lib_starfavor_splash_url");
            SharedPreferences sp = PrefsUtil.getPreferences();
            // A stored "SplashAdUrl" wins over the app-config default; for example a stored empty
            // string still falls back to the default in the check below.
            String url = sp != null ? sp.getString("SplashAdUrl", defaultUrl) : defaultUrl;
            if (url == null || url.isEmpty()) {
                ins.splashUrl = defaultUrl;
            } else {
                ins.splashUrl = url;
            }
            DebugLog.d(TAG + " url :/ " + url);
            // Remote config is applied before the enabled check so that ad_splash_show can switch
            // the ad off before any view is built.
            RemoteConfig config = NFExecutePoolMgr.getRemoteConfig();
            if (config != null) {
                String remoteConfig = config.getString("star_favor_splash");
                ins.applyRemoteConfig(remoteConfig);
            }

            if (!ins.adEnabled) {
                DebugLog.warn(TAG, "StarFavor 广告云控关闭");
            } else {
                ins.initSplashView();
            }
        } catch (Exception e) {
            DebugLog.printError(TAG, e);
        }
    }

    /**
     * Builds the layer at most once: after splashLayer is assigned, later calls do nothing.
     * Without an activity nothing is created.
     */
    public final void initSplashView() {

        if (mActivity == null) return;
        if (splashLayer == null) {
            if (adEnabled) {
                SplashView layer = new SplashView();
                layer.activity = mActivity;
                splashLayer = layer;
                if (splashLayer.shown) {
                    DebugLog.e(TAG, " 已经显示ui了，不重复显示");
                    return;
                }
                // The view is built on the ad handler, not inline, so the caller's thread only
                // queues the work.
                NFExecutePoolMgr.getHandlerManager().postAd(new SplashViewTask(layer));

            }

        }
    }

    /**
     * 远程配置 ad_splash_random 的值
     */
    public long closeNum = 70;


    /**
     * Assigned only in initSplashView; setState and closeAd work through its container, countdown
     * view and WebView.
     */
    public SplashView splashLayer;

    /**
     * 暂停后恢复时是否需要重新开始倒计时
     */
    public boolean timerPending = false;

    /**
     * 为 false 表示由 ShowAd 事件触发展示，上报 nf_id 使用
     */
    public boolean primaryAdShown = true;

    /**
     * 广告开关，广告云控开关
     */
    public boolean adEnabled = true;


    /**
     * ShowAd is ignored until the layer exists or while the "AdBlocking" preference is true;
     * otherwise it marks the show as event-triggered (nf_id "2"), reveals the container and enters
     * state 5. customize forwards its payload to applyRemoteConfig.
     */
    private void onSplashListener(NFEvent ev) {
        if (ev == null) {
            return;
        }
        switch (ev.mType) {
            case "ShowAd":
                if (splashLayer != null) {
                    NFExecutePoolMgr.getAdManager();
                    SharedPreferences sp = PrefsUtil.getPreferences();
                    boolean noAdd = sp != null ? sp.getBoolean("AdBlocking", false) : false;
                    if (noAdd) {
                        return;
                    }
                    primaryAdShown = false;
                    View container = splashLayer.container;
                    if (container != null) {
                        container.setVisibility(View.VISIBLE);
                    }
                    DebugLog.e(TAG, " doShow");
                    splashLayer.setProgressVisible(false);
                    setState(5);
                }
                break;
            case "customize":
                String remoteConfig = ev.getString();
                applyRemoteConfig(remoteConfig);
                break;
        }
    }

    /**
     * An empty string changes nothing. Keys are read independently, so a payload with only
     * ad_splash_url updates the URL and leaves closeNum and adEnabled as they were.
     */
    public final void applyRemoteConfig(String remoteConfig) {
        if (!StringUtil.isEmpty(remoteConfig)) {
            JsonObject json = JsonParser.parseObject(remoteConfig);
            Integer num = TypeConverter.toInteger(json.get("ad_splash_random"));
            if (num == null) {
                num = 0;
            }
            // Zero, absent or non-numeric values keep the current closeNum; for example 0 leaves
            // it at 70.
            if (num != 0) {
                long val = num;
                DebugLog.d(TAG + " remote close num :/ " + val);
                this.closeNum = val;
            }

            String remoteUrl = json.getString("ad_splash_url");
            if (!StringUtil.isEmpty(remoteUrl)) {
                DebugLog.d(TAG + " remote url :/ " + remoteUrl);
                this.splashUrl = remoteUrl;
                // The remote URL is also persisted so the next startSplash picks it up from
                // preferences.
                PrefsUtil.putString("SplashAdUrl", remoteUrl);
            }

            // An absent key keeps adEnabled; a present but null value turns the ad off.
            if (json.containsKey("ad_splash_show")) {
                Object show = json.get("ad_splash_show");
                this.adEnabled = show == null ? false : TypeConverter.toBoolean(show);
            }
            // Mirrors the flag to the ad manager, then retries building the view in case the ad
            // was just enabled.
            NFExecutePoolMgr.getAdManager().splashEnabled = this.adEnabled;
            initSplashView();
        }

    }

    /**
     * The timer is cancelled first so it cannot fire while the close is in progress.
     */
    public final void closeAd() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (splashLayer != null) {
            View container = splashLayer.container;
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            DebugLog.e(TAG, " doClose");
            String url = getInstance().splashUrl;
            DebugLog.logValue(TAG, " web url :" ,url);
            if (url != null) {
                WebView webView = splashLayer.webView;
                if (webView != null) {
                    webView.loadUrl(url);
                }
            }
        }
        // Runs even when no layer exists, so the close event and listener callback are still sent.
        setState(6);
    }


    /**
     * The body sits in one try block: if anything throws, the error is logged and lastState keeps
     * its previous value.
     */
    public final void setState(int state) {
        try {
        if (state == 2) {
            splashLayer.setProgressVisible(false);
            splashLayer.setCountdownText(loadTimeout + "",false);
            reportEvent(state, "splashLoading");
        } else if (state == 4 && lastState == 2) {
            splashLayer.setProgressVisible(true);
            reportEvent(state, "splashLoadFailed");
        } else if (state == 3) {
            splashLayer.setCountdownText(loadTimeout + "",true);
            reportEvent(state, "splashLoadSuccess");
        } else if (state == 5 || state == 8) {
            // 广告已关闭时不再处理展示
            if (this.state == 6 && state == 8) {
                return;
            }
            this.state = state;
            SharedPreferences sp = PrefsUtil.getPreferences();
            int delayShow = sp != null ? sp.getInt("SplashDelayShow", 0) : 0;
            boolean show = false;
            // With delayThreshold 0 the ad shows from the first launch; with 2 it shows once the
            // stored count reaches 2, which is the third pass since the count is incremented
            // below.
            if (delayShow >= delayThreshold) {
                show = true;
            }
            if (show) {
                NFExecutePoolMgr.getAdManager();
                sp = PrefsUtil.getPreferences();
                // The "AdBlocking" preference overrides the launch count and hides the ad.
                show = sp != null ? !sp.getBoolean("AdBlocking", false) : true;
            }

            // Forces the container to fill the screen before it is made visible.
            View container = splashLayer.container;
            if (container != null) {
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                splashLayer.container.setLayoutParams(params);
            }
            NFBundle bundle = NFBundle.create("nf_value", t_2.o(state));
            // "1" when shown through the normal start path, "2" when triggered by a ShowAd event.
            bundle.putString("nf_id", primaryAdShown ? "1" : "2");
            bundle.putString("nf_show", show ? "1" : "0");
            NFExecutePoolMgr.getAdManager();
            sp = PrefsUtil.getPreferences();
            boolean noAdBlock = sp != null ? sp.getBoolean("AdBlocking", false) : false;
            bundle.putString("nf_removeAd", noAdBlock ? "1" : "0");
            bundle.putString("nf_name", "splashShow");
            NFExecutePoolMgr.getEventManager().sendEvent(TAG, bundle);
            if (show) {
                NFExecutePoolMgr.getActivityManager().SetNotEnterBackground(true);
                if (listener != null){
                    AdInfo msg = AdInfo.Create();
                    msg.mStatus = 8;
                    listener.OnVideoAdReward(msg);
                    msg.ToRecycle();
                }else {
                    NFNotification.PushData("ActivityBase", "SimulateBackgroundAction", "1");
                }

                // Each show restarts the full countdown, 13 × 1000 = 13000 ms. cancelTimer clears
                // timerPending, so it is set again afterwards to let onResume restart the timer.
                remainingMillis = countdownMillis;
                cancelTimer(true);
                countDownTimer = new SplashCountDownTimer(this, remainingMillis);
                countDownTimer.start();
                timerPending = true;
            } else {
                // When the ad is suppressed, the splash is closed straight away instead.
                NFExecutePoolMgr.getActivityManager().closeSplash();
            }
            View container2 = splashLayer.container;
            if (container2 != null) {
                container2.setVisibility(show ? View.VISIBLE : View.GONE);
            }
            // The launch counter grows on every show attempt, whether or not the ad was displayed.
            PrefsUtil.putInt(delayShow + 1, "SplashDelayShow");
        } else if (state == 6) {
            // Close stops the timer and clears timerPending, so a later resume will not restart
            // it.
            cancelTimer(true);
            this.state = state;
            NFBundle bundle = NFBundle.create("nf_value", t_2.o(state));
            TextView timerTW = splashLayer.countdownView;
            // Records the countdown text at close time, or "-1" when there is no countdown view.
            bundle.putString("nf_time", timerTW != null ? timerTW.getText().toString() : "-1");
            bundle.putString("nf_auto", !autoClose ? "0" : "1");
            bundle.putString("nf_name", "splashClose");
            NFExecutePoolMgr.getEventManager().sendEvent(TAG, bundle);
            // Lets the activity manager treat leaving the app as going to background again,
            // undoing the show path.
            NFExecutePoolMgr.getActivityManager().SetNotEnterBackground(false);
            NFExecutePoolMgr.getActivityManager().closeSplash();
            if (listener != null){
                AdInfo msg = AdInfo.Create();
                msg.mStatus = 15;
                listener.OnVideoAdReward(msg);
                msg.ToRecycle();
            }else {
                NFNotification.PushData("ActivityBase", "SimulateBackgroundAction", "0");
            }
        } else if (state == 7) {
            // Clicks are reported and forwarded to the listener only; when there is no listener,
            // nothing is pushed.
            reportEvent(state, "splashClick");
            if (listener != null){
                AdInfo msg = AdInfo.Create();
                msg.mStatus = 9;
                listener.OnVideoAdReward(msg);
                msg.ToRecycle();
            }

        }

        lastState = state;
        }catch (Exception e){
            DebugLog.printError(TAG,e);
        }
    }

    public static void reportEvent(int value, String stateStr) {
        NFBundle bundle = NFBundle.create("nf_value", t_2.o(value));
        bundle.putString("nf_name", stateStr);
        NFExecutePoolMgr.getEventManager().sendEvent(TAG, bundle);
    }

    /**
     * Passing false keeps timerPending, which is how a pause lets the countdown resume later.
     */
    public final void cancelTimer(boolean resetPending) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (resetPending) {
            timerPending = false;
        }
    }

    @Override
    public final void onPause() {
        // Stops the countdown without clearing timerPending.
        cancelTimer(false);
    }

    @Override
    public final void onResume() {
        // Restarts only if a countdown was running when the activity paused.
        if (timerPending) {
            countDownTimer = new SplashCountDownTimer(this, remainingMillis);
            countDownTimer.start();
            timerPending = true;
        }

    }


    public final void openWebUrl(final String webUrl) {
        if (mActivity == null || (!webUrl.contains("http://") && !webUrl.contains("https://"))) return;

        // Opening is posted to the main handler rather than done on the calling thread.
        NFExecutePoolMgr.getHandlerManager().postMain(new UrlOpenTask(1, this, webUrl));
    }

    public static void openUri(NFSplashAd ins, String url) {
        Activity mActivity = ins.mActivity;
        if (mActivity != null) {
            Intent intent = null;
            try {
                // A URI that cannot be parsed is logged and dropped.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (Exception e) {
                DebugLog.warn(TAG, "Bad URI %s" + e + ",url=" + url);
                return;
            }
            // Starts the target in a new task without a transition animation, limited to browsable
            // handlers.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // 不允许 URI 指定目标组件或 selector
            intent.setComponent(null);
            intent.setSelector(null);
            // A missing handler or a permission refusal is only logged.
            try {
                mActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, q0_2.g("No application can handle %s,url=", url));
            } catch (SecurityException e) {
                Log.e(TAG, q0_2.g("SecurityException when starting intent for %s,url=", url));
            }
        }
    }

    @Override
    public final void myHandleMessage(Message msg) {
        int what = msg.what;
    }
}
