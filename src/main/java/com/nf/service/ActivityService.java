/*
 * Connects a host activity's lifecycle to a registry of adapters loaded by reflection, a stats
 * timer and a splash and ad overlay. OnCreate records the activity in the shared registry,
 * computes retention days and starts the stats timer. It also posts delayed main-looper messages
 * whose handler later creates more adapters by class name. OnResume, OnPause, onStart and
 * OnDestroy pass each call to every registered adapter, and OnResume and OnPause also keep
 * paused-time totals in the shared StatsManager. EnterBackground and showSplash use the time spent
 * in the background and config flags to decide whether to show the splash image and which ad
 * placement to request; splash image calls do nothing until RenderView has found the ImageView.
 */
package com.nf.service;

import alert.AlertDialogUtil;

import analytics.ConfigStore;
import analytics.StatsManager;
import analytics.StatsTask;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;

import callback.ClickListener;
import callback.HandleMessageCallback;
import callback.ResumeCallBack;

import com.callbreak.three.R;
import com.nf.ad.AdBase;
import com.nf.ad.AdParam;
import com.nf.adapter.AdapterRegistry;
import com.nf.adapter.BaseAdapter;
import com.nf.adapter.BaseService;
import com.nf.notification.NFNotification;

import convert.ValueUtils;

import core.MainThreadExecutor;

import crash.CrashType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;

import json.JsonObject;
import json.JsonUtil;

import permission.PermissionUtils;

import privacy.AcceptClickListener;
import privacy.PrivacyDialog;
import privacy.PrivacyWebViewClient;
import privacy.ScrollListener;

import reflect.ReflectUtil;

import util.AppConfig;
import util.DebugLog;
import util.PrefsUtil;
import util.StringUtils;

public class ActivityService extends BaseService {
    /**
     * Set in OnCreate; methods that use it without a null check need OnCreate to have run first.
     */
    Activity mActivity;
    private HandleMessageCallback mHandleMessage;
    private ResumeCallBack mResumeCallBack;
    /**
     * Found by RenderView; null until then, and every splash method skips its work while it is
     * null.
     */
    private ImageView mImageView = null;
    /**
     * Drawable resource for the splash; 0 means none, so RenderView applies no image.
     */
    protected int mSplashResId;

    /**
     * True once mSplashResId has been applied to the ImageView; setSplashResId clears it so the
     * next doShowSplash applies the new resource.
     */
    boolean isSetSplash;
    /**
     * Master switch: when false, EnterBackground and showSplash(int, long) show no splash.
     */
    boolean mShowSplash = true;
    /**
     * True while an external URL is being opened, so the return from that app shows no splash;
     * cleared on the next OnResume or when no activity can handle the URL.
     */
    boolean mOnStartActivityUrl = false;

    public Activity GetActivity() {
        return mActivity;
    }

    /**
     * Becomes true in OnCreate only when a non-empty interstitial placement is configured;
     * showSplash(int, long) requests nothing while it is false.
     */
    boolean lib_ad_int_open = false;
    /**
     * Ad auto-config switch
     */
    public boolean ad_auto_config_list = false;

    /**
     * Whether to display the loading screen
     */
    public boolean lib_open_show_loading = false;

    /**
     * Holds STATUS_RESUME, STATUS_PAUSE or STATUS_STOP, written by OnResume, OnPause and OnStop.
     */
    private int mActivityStatus = STATUS_RESUME;

    public int ActivityStatus() {
        return mActivityStatus;
    }

    /**
     * Inflated by the first ShowLoadingView and reused afterwards.
     */
    View mLoadingLayout;
    /**
     * Posted to the main thread because callers may be on any thread; does nothing before
     * OnCreate.
     */
    public void ShowLoadingView() {
        if (mActivity == null) {
            return;
        }
        MainThreadExecutor.mainThread().postMain(() -> doShowLoadingView());
    }

    public void HideLoadingView() {
        if (mActivity == null) {
            return;
        }
        MainThreadExecutor.mainThread().postMain(() -> doHideLoadingView());
    }

    private boolean mIsNotEnterBackground = false;
    /**
     * Created in OnCreate and cancelled in OnDestroy; it drives the periodic StatsTask.
     */
    private Timer mStatsTimer;
    private final NFLifecycleObserver mLifecycleObserver = new NFLifecycleObserver();
    private static final int START_SPLASH_SHOW = 1002;
    private static final int START_SPLASH_HIDDEN = 1003;
    private static final int START_SPLASH_SHOW_AD_DELAY = 1004;
    /**
     * Deprecated aliases; both pass the value straight through to setNotEnterBackground.
     */
    @Deprecated
    public void SetEnterBackground(boolean bBackground) { SetNotEnterBackground(bBackground); }
    @Deprecated
    public void SetNotEnterBackground(boolean bBackground) { setNotEnterBackground(bBackground); }
    public void setNotEnterBackground(boolean bBackground) { mIsNotEnterBackground = bBackground; }
    public boolean GetNotEnterBackground() { return mIsNotEnterBackground; }

    /**
     * Bound to the main looper, so every case runs on the UI thread, where views may be touched;
     * OnCreate posts the adapter-loading codes with staggered delays.
     */
    protected Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_SPLASH_SHOW:
                    SetSplashVisible(true);
                    break;
                case START_SPLASH_HIDDEN:
                    SetSplashVisible(false);
                    break;
                case START_SPLASH_SHOW_AD_DELAY: {
                    // obj is the AdParam built by showSplash(int, long); type 15 means the
                    // star-favor splash adapter was found, so the request goes out as a
                    // notification instead of through the ad manager.
                    AdParam info = (AdParam) msg.obj;
                    if (info.mType == 15) {
                        NFNotification.PushData("StarFavorSplash", "ShowAd", null);
                    } else if (!MainThreadExecutor.adManager().ShowConfigAd(info)) {
                        // If the ad manager cannot show the ad, the splash image is hidden half a
                        // second later rather than staying on screen.
                        CloseSplash(500);
                    }
                    // Recycled only after both branches have read it; the param must not be used
                    // after this.
                    info.Recycle();
                    break;
                }
                // Codes 1000, 6000, 6100, 6200 and 6300 each create one adapter by class name and
                // register it under a fixed key; a null result leaves the registry unchanged.
                case 1000: {
                    AdapterRegistry adapterRegistry = MainThreadExecutor.adapterRegistry();
                    String adapterName = adapterRegistry.extraInfo;
                    BaseAdapter adapter = ReflectUtil.createAdapter(adapterRegistry.activity,
                            adapterRegistry.localNotificationClassName, adapterName);
                    if (adapter != null) {
                        adapterRegistry.adapters.put("LocalNotification", adapter);
                    }
                    break;
                }
                case 1008:
                    MainThreadExecutor.configChecker().findConfigErrorLog();
                    break;
                case 6000: {
                    AdapterRegistry adapterRegistry = MainThreadExecutor.adapterRegistry();
                    String adapterName = adapterRegistry.extraInfo;
                    BaseAdapter adapter = ReflectUtil.createAdapter(adapterRegistry.activity,
                            "com.nf.hippo.analytics.HPAnalytics", adapterName);
                    if (adapter != null) {
                        adapterRegistry.adapters.put("HippoAnalytics", adapter);
                    }
                    break;
                }
                case 6100: {
                    AdapterRegistry adapterRegistry = MainThreadExecutor.adapterRegistry();
                    String adapterName = adapterRegistry.extraInfo;
                    BaseAdapter adapter = ReflectUtil.createAdapter(adapterRegistry.activity,
                            "com.nf.google.GooglePlayCoreManager", adapterName);
                    if (adapter != null) {
                        adapterRegistry.adapters.put("nf_google_play_core_lib", adapter);
                    }
                    break;
                }
                case 6200: {
                    AdapterRegistry adapterRegistry = MainThreadExecutor.adapterRegistry();
                    String adapterName = adapterRegistry.extraInfo;
                    BaseAdapter adapter = ReflectUtil.createAdapter(adapterRegistry.activity,
                            "com.nf.google.NFGPGames", adapterName);
                    if (adapter != null) {
                        adapterRegistry.adapters.put("nf_google_play_games_lib", adapter);
                    }
                    break;
                }
                case 6300: {
                    AdapterRegistry adapterRegistry = MainThreadExecutor.adapterRegistry();
                    String adapterName = adapterRegistry.extraInfo;
                    BaseAdapter adapter = ReflectUtil.createAdapter(adapterRegistry.activity,
                            "com.nf.byteplus.BytePlusManager", adapterName);
                    if (adapter != null) {
                        adapterRegistry.adapters.put("nf_byteplus_lib", adapter);
                    }
                    break;
                }
                case 6401: {
                    // Posted when the launch intent carries a push message id; the FCM adapter, if
                    // registered by then, processes the pending push data.
                    BaseAdapter fcmAdapter = MainThreadExecutor.adapterRegistry().getAdapter("nf_fcm_lib");
                    if (fcmAdapter != null) {
                        fcmAdapter.handlePushData(true);
                    }
                    break;
                }
                case 6602:
                case 6603: {
                    // 6602 and 6603 go to the default adapter's own message handler.
                    BaseAdapter adapters = MainThreadExecutor.adapterRegistry().getDefaultAdapter();
                    if (adapters != null) {
                        adapters.myHandleMessage(msg);
                    }
                    break;
                }
                default:
                    // Any unmatched code reaches the host callback first, including codes then
                    // forwarded to an ad.
                    if (mHandleMessage != null) {
                        mHandleMessage.myHandleMessage();
                    }
                    // Ad messages are forwarded to the current ad
                    if (msg.what >= 190000 && msg.what < 200000
                            || msg.what == 8003) {
                        AdBase adbase = MainThreadExecutor.adapterRegistry().getCurrentAd();
                        if (adbase != null) {
                            adbase.myHandleMessage(msg);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Wraps a payload, such as an AdParam, in a pooled Message; nResult becomes the code the
     * handler switches on.
     */
    public void SendMessageDelayed(int nResult, Object adInfo, long loopTime) {
        Message msg = Message.obtain();
        msg.what = nResult;
        msg.obj = adInfo;
        sendMessageDelayed(msg, loopTime);
    }

    public void sendMessageDelayed(Message msg, long loopTime) {
        if (myHandler != null) {
            myHandler.sendMessageDelayed(msg, loopTime);
        }
    }

    public void sendEmptyMessageDelayed(int nResult, long loopTime) {
        if (myHandler != null) {
            myHandler.sendEmptyMessageDelayed(nResult, loopTime);
        }
    }

    /**
     * Cancels every pending message with this code, such as a queued splash hide.
     */
    public void removeMessages(int nResult) {
        if (myHandler != null) {
            myHandler.removeMessages(nResult);
        }
    }

    /**
     * Must be called first, from the activity's creation; it wires the shared singletons to this
     * activity before other methods read them.
     */
    public void OnCreate(Activity activity, HandleMessageCallback myHandle, ResumeCallBack resumeCallBack) {
        mActivity = activity;
        mHandleMessage = myHandle;
        mResumeCallBack = resumeCallBack;
        // The resource flag can only turn logging on here; OnCompliance below may still overwrite
        // it.
        if (!DebugLog.enabled) {
            DebugLog.enabled = AppConfig.getBool(R.bool.lib_debug);
        }

        Application app = mActivity.getApplication();
        // Each application reference is stored only once, so a later OnCreate keeps the first
        // application.
        if (PrefsUtil.application == null) {
            PrefsUtil.application = app;
        }
        Application app2 = mActivity.getApplication();
        if (AppConfig.application == null) {
            AppConfig.application = app2;
        }

        AdapterRegistry adapterRegistry = MainThreadExecutor.adapterRegistry();
        // Adapters created by reflection later read the activity from this field.
        adapterRegistry.activity = mActivity;

        // Count the running days since the first launch
        StatsManager statsManager = MainThreadExecutor.statsManager();
        try {
            long firstOpenTime = PrefsUtil.getLong("first_open_time");
            long currentTime = System.currentTimeMillis();
            // days counts whole 24-hour periods, then the day of month is compared to catch a
            // midnight crossing. Example: first open at 22:00 on the 1st, now 02:00 on the 3rd, 28
            // hours later: days is 1 and runningDays 2; the instant 22:00 on the 2nd falls on a
            // different day than today, so runningDays becomes 3, counting each calendar day
            // touched.
            long days = (currentTime - firstOpenTime) / 86400000L;
            long runningDays = days + 1L;
            Date date = new Date(days * 86400000L + firstOpenTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTime(new Date(currentTime));
            statsManager.runningDays = dayOfMonth != calendar.get(Calendar.DAY_OF_MONTH) ? runningDays + 1L : runningDays;
            String runningDaysText = DebugLog.longToString(statsManager.runningDays);
            Long storedFirstOpenTime = PrefsUtil.getLong("first_open_time");
            DebugLog.logMulti("nf_common_lib_bi", "running_days=", runningDaysText, ",first_open_time=",
                    DebugLog.enabled ? Long.toString(storedFirstOpenTime.longValue()) : "");
            // The retention event, the update-flag reset and the new-day hook run only when the
            // count differs from the stored one, so at most once per count value, even across
            // restarts.
            if (statsManager.runningDays != PrefsUtil.getLong("running_days").longValue()) {
                PrefsUtil.putLong(statsManager.runningDays, "running_days");
                statsManager.logEvent("Retention", statsManager.runningDays, 0L, 0.0);
                PrefsUtil.putBoolean("app_update_long", false);
                MainThreadExecutor.userManager().onNewDay();
            }
            // Lets OnPause and OnResume start tracking paused time.
            statsManager.started = true;
            // StatsTask first runs after 1 s and then every 5 s, until OnDestroy cancels the
            // timer.
            mStatsTimer = new Timer();
            mStatsTimer.schedule(new StatsTask(statsManager), 1000L, 5000L);
        } catch (Exception e) {
            // Any exception above skips the rest of the block, so the stats timer is not scheduled
            // in that case.
            Log.e("nf_common_lib_bi", "init " + e.getMessage());
        }

        AdapterRegistry adapterRegistry2 = MainThreadExecutor.adapterRegistry();
        String adapterUrl = adapterRegistry2.extraInfo;

        BaseAdapter adapter = ReflectUtil.createAdapter(adapterRegistry2.activity,
                "com.nf.location.NFLocation", adapterUrl);
        // OnCompliance runs right away only when no location adapter could be created.
        if (adapter == null) {
            OnCompliance();
        }

        // Spreads adapter creation over the first three seconds: local notifications at 1 s,
        // config error log at 1.5 s, analytics at 2 s, byteplus at 2.5 s and play core at 3 s.
        sendEmptyMessageDelayed(1000, 1000L);
        sendEmptyMessageDelayed(1008, 1500L);
        sendEmptyMessageDelayed(6000, 2000L);
        sendEmptyMessageDelayed(6100, 3000L);
        sendEmptyMessageDelayed(6300, 2500L);

        String mediationLevelPlaceId = AppConfig.getString(R.string.lib_ad_int_place_id);
        // An empty id, or one containing the text NullOrEmpty, leaves interstitial splash requests
        // off.
        if (!StringUtils.isNullOrEmpty(mediationLevelPlaceId) && !mediationLevelPlaceId.contains("NullOrEmpty")) {
            lib_ad_int_open = true;
        }

        Bundle bundle = mActivity.getIntent().getExtras();
        // The FCM adapter is asked to handle the push data one second later, through message 6401.
        if (bundle != null && bundle.containsKey("google.message_id")) {
            sendEmptyMessageDelayed(6401, 1000L);
        }

        ad_auto_config_list = AppConfig.getBool(R.bool.lib_ad_auto_config_list);
        lib_open_show_loading = AppConfig.getBool(R.bool.lib_open_show_loading);
        ProcessLifecycleOwner lifecycle = ProcessLifecycleOwner.get();
        // The observer is registered with the process-wide lifecycle rather than with this
        // activity.
        lifecycle.getLifecycle().addObserver(mLifecycleObserver);
        // The launch intent goes through the same intent logging as OnNewIntent.
        handleIntent(mActivity.getIntent(), 1);
    }

    public void OnAttachedToWindow() {
        // Keeps the screen on while this window is shown; failures are only logged.
        try {
            if (mActivity.getWindow() != null) {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
            DebugLog.logException("nf_common_lib", e);
        }
    }

    public void OnCompliance() {
        // Logging is then driven only by the system debug property, replacing the value OnCreate
        // read from resources.
        boolean location = DebugLog.isDebugProperty("debug.nf.show.app.logcat");
        if (location) {
            DebugLog.enabled = true;
            LogVersionName("nf_common_lib", "com.nf.common.lib.BuildConfig");
        } else {
            DebugLog.enabled = false;
        }
    }

    public void OnResume() {
        mActivityStatus = STATUS_RESUME;
        StatsManager ctx = MainThreadExecutor.statsManager();
        // Paused time is added only once stats have started and a pause was recorded; paused at
        // 10,000 ms and resumed at 13,500 ms adds 3,500 ms.
        if (ctx.started && ctx.pauseTime > 0) {
            ctx.pausedDuration += System.currentTimeMillis() - ctx.pauseTime;
        }
        ctx.paused = false;
        try {
            // One adapter throwing ends the loop, so adapters after it in iteration order miss
            // this onResume.
            for (Map.Entry<String, BaseAdapter> entry : MainThreadExecutor.adapterRegistry().adapters.entrySet()) {
                DebugLog.logValue("nf_common_lib", "app OnResume ", entry.getKey());
                entry.getValue().onResume();
            }
        } catch (Exception e) {
            DebugLog.logException("nf_common_lib", new Exception("Activity onResume " + e.getMessage()));
        }
        if (mOnStartActivityUrl) {
            mOnStartActivityUrl = false;
        }
    }

    public void OnPause() {
        mActivityStatus = STATUS_PAUSE;
        StatsManager ctx = MainThreadExecutor.statsManager();
        ctx.paused = true;
        // Records the pause start that OnResume later subtracts.
        if (ctx.started) {
            ctx.pauseTime = System.currentTimeMillis();
        }
        try {
            // As in OnResume, an adapter that throws stops the remaining ones from pausing.
            for (Map.Entry<String, BaseAdapter> entry : MainThreadExecutor.adapterRegistry().adapters.entrySet()) {
                DebugLog.logValue("nf_common_lib", "app OnPause ", entry.getKey());
                entry.getValue().onPause();
            }
        } catch (Exception e) {
            DebugLog.logException("nf_common_lib", new Exception("Activity OnPause " + e.getMessage()));
        }
    }

    /**
     * Called when the app comes back from the background; may show the splash ad.
     */
    public void EnterBackground(long enterTime) {
        // No splash ad once ads have been removed.
        SharedPreferences preferences = PrefsUtil.getPreferences();
        // An AdBlocking preference set to true, or the lack of a current ad, returns early, which
        // also skips the resume callback at the end.
        if (preferences != null && preferences.getBoolean("AdBlocking", false)) {
            DebugLog.e("nf_common_lib", "Check the ad removal status.");
            return;
        }
        if (MainThreadExecutor.adapterRegistry().getCurrentAd() == null) {
            return;
        }

        // No splash while the switch is off or while returning from a URL opened by
        // StartActivityUrl.
        if (mShowSplash && !mOnStartActivityUrl) {

            // With the open-splash flag set, the ad is requested at once without the splash image;
            // otherwise showSplash(int, long) shows the image and requests the ad 800 ms later.
            if (AppConfig.getBool(R.bool.lib_ad_open_splash)) {
                // After enabling the feature that shows ads when returning to the app
                // from the background, it is necessary to display the AD page.
                if (isShowSplashAd(enterTime)) {
                    AdParam adParam = AdParam.Create();
                    adParam.mCpPlaceId = AppConfig.getString(R.string.lib_ad_splash_place_id);
                    adParam.mType = 7;
                    adParam.mValue = 0;
                    // If the ad cannot be shown, a visible splash is hidden after 500 ms; the
                    // param is recycled either way.
                    if (!MainThreadExecutor.adManager().ShowConfigAd(adParam)) {
                        CloseSplash(500);
                    }
                    adParam.Recycle();
                }
            } else {
                showSplash(2, enterTime);
            }
        }
        // The host callback runs whether or not a splash was requested.
        if (mResumeCallBack != null) {
            mResumeCallBack.onResume();
        }
    }

    public void setShowSplashStatus(boolean bShow) {
        mShowSplash = bShow;
    }

    /**
     * sleepTime is in milliseconds, while lock_screen_time_double is in seconds, and a value of 0
     * means a 1 s default. For example, 2.5 gives 2500 ms, so 3000 ms in the background shows the
     * ad and 2000 ms does not.
     */
    public boolean isShowSplashAd(long sleepTime) {
        double app_lock_screen_time = ConfigStore.getDouble("lock_screen_time_double");
        long nConfigTime = app_lock_screen_time != 0 ? (long) (app_lock_screen_time * 1000) : 1000L;
        return sleepTime >= nConfigTime;
    }

    /**
     * Overlays nf_main_activity on the content, caches the splash ImageView and preloads the
     * splash image, then leaves it hidden until a splash call shows it.
     */
    public void RenderView() {
        try {
            FrameLayout.LayoutParams cFrameLayout = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            cFrameLayout.gravity = Gravity.CENTER_HORIZONTAL;
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.nf_main_activity, null);
            if (contentView != null) {
                mActivity.addContentView(contentView, cFrameLayout);
                mImageView = (ImageView) mActivity.findViewById(R.id.imageView);
                if (mImageView != null) {
                    mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                // Applying the image here marks it as set, so doShowSplash will not apply it
                // again.
                if (mSplashResId != 0) {
                    if (mImageView != null) {
                        isSetSplash = true;
                        mImageView.setImageResource(mSplashResId);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logException("nf_common_lib", e);
        }

        // The image is hidden even if a later step failed, as long as the ImageView was found.
        if (mImageView != null) {
            mImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing isSetSplash makes the next doShowSplash apply the new resource, even over an older
     * one already shown.
     */
    public void setSplashResId(int id) {
        isSetSplash = false;
        mSplashResId = id;
    }

    public void showSplashAndResId(int id) {
        setSplashResId(id);
        showSplash();
    }

    public void showSplash(int type, long enterTime) {
        if (!mShowSplash) {
            return;
        }
        if (lib_ad_int_open && isShowSplashAd(enterTime)) {
            String placeId = AppConfig.getString(R.string.lib_ad_splash_place_id);
            int adType = 7;
            // A star-favor user with the star-favor splash adapter gets type 15; a star-favor user
            // without it keeps the splash placement with type 7. Other users get the splash
            // placement with type 7 when the open-splash flag is on, or else the interstitial
            // placement with type 14.
            if (MainThreadExecutor.userManager().useStarFavor) {
                if (MainThreadExecutor.adapterRegistry().getAdapter("nf_star_favor_splash") != null) {
                    adType = 15;
                }
            } else if (!AppConfig.getBool(R.bool.lib_ad_open_splash)) {
                // Fall back to the interstitial placement
                placeId = AppConfig.getString(R.string.lib_ad_int_place_id);
                adType = 14;
            }
            // The image goes up now, and the ad request follows 800 ms later through
            // START_SPLASH_SHOW_AD_DELAY, whose handler recycles the param.
            showSplash();
            AdParam adParam = AdParam.Create();
            adParam.mCpPlaceId = placeId;
            adParam.mType = adType;
            adParam.mValue = 0;
            SendMessageDelayed(START_SPLASH_SHOW_AD_DELAY, adParam, 800L);
        }
    }

    public void showSplash() {
        // Skipped before OnCreate and RenderView; the view work runs on the main thread.
        if (mImageView != null && mActivity != null) {
            MainThreadExecutor.mainThread().postMain(() -> doShowSplash());
        }
    }

    public void closeSplash() {
        if (mImageView != null && mActivity != null) {
            MainThreadExecutor.mainThread().postMain(() -> doCloseSplash());
        }
    }

    public void showAdInspector() {
    }

    public void SetInspectorButton(boolean bVisible) {
        // Acts only while logging is enabled; if the button is not in the view tree, nothing
        // changes.
        if (!DebugLog.enabled) return;
        MainThreadExecutor.mainThread().postMain(() -> {
            Button btnShowInspector = mActivity.findViewById(R.id.showAdInspector);
            if (btnShowInspector == null) return;
            if (bVisible) {
                btnShowInspector.setVisibility(View.VISIBLE);
            } else {
                btnShowInspector.setVisibility(View.GONE);
            }
        });
    }

    public void OnDestroy() {
        try {
            DebugLog.d("app onDestroy");
            try {
                // This loop has its own try, so the registry is cleared and the timer cancelled
                // even when an adapter throws.
                for (Map.Entry<String, BaseAdapter> entry : MainThreadExecutor.adapterRegistry().adapters.entrySet()) {
                    DebugLog.logValue("nf_common_lib", "app onDestroy ", entry.getKey());
                    entry.getValue().onDestroy();
                }
            } catch (Exception e) {
                DebugLog.logException("nf_common_lib", new Exception("Activity onDestroy " + e.getMessage()));
            }
            MainThreadExecutor.adapterRegistry().adapters.clear();
            if (mStatsTimer != null) {
                mStatsTimer.cancel();
            }
            MainThreadExecutor.crashReporter().log(CrashType.FBCrashlytics, "LogNormal", "ActivityService OnDestroy");
        } catch (Exception e) {
            DebugLog.logException("nf_common_lib", e);
        }
    }

    public void customUpgrade() {
        // Posted to the main thread because the dialog is built from views.
        MainThreadExecutor.mainThread().postMain(() -> customUpgradeAlert());
    }

    PrivacyDialog mPrivacyDialog2;

    /**
     * The dialog object and its inflated layout are reused across calls; onClickSure drops the
     * reference, so a later call builds and attaches a fresh layout.
     */
    private void doOpenWebViewUrl(String url, String term) {
        if (mPrivacyDialog2 == null) {
            mPrivacyDialog2 = new PrivacyDialog();
        }
        PrivacyDialog dialog = mPrivacyDialog2;
        Activity activity = mActivity;
        dialog.clickListener = new ClickListener() {
            @Override
            public void onClickSure() {
                mPrivacyDialog2 = null;
            }

            @Override
            public void onClickCancel() {
            }
        };

        try {
            if (dialog.layout == null) {
                dialog.layout = (FrameLayout) LayoutInflater.from(activity)
                        .inflate(R.layout.custom_privacy2, null);
                dialog.layout.setBackground(new ColorDrawable(Color.argb(140, 0, 0, 0)));
                FrameLayout.LayoutParams cFrameLayout = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                cFrameLayout.gravity = Gravity.CENTER_HORIZONTAL;
                activity.addContentView(dialog.layout, cFrameLayout);
            }

            TextView title = dialog.layout.findViewById(R.id.privacyTitle2);
            if (title != null) {
                // Only subscribe and privacy, in any letter case, change the title; other terms
                // keep the layout's title. A null term throws here and is logged below, so the
                // page is not loaded.
                if (term.equalsIgnoreCase("subscribe")) {
                    title.setText(R.string.location_terms);
                } else if (term.equalsIgnoreCase("privacy")) {
                    title.setText(R.string.location_privacy_policy);
                }
            }

            dialog.webView = dialog.layout.findViewById(R.id.main_webView);
            dialog.webView.setBackgroundColor(Color.WHITE);
            WebSettings webSettings = dialog.webView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setSupportZoom(true);
            dialog.webView.setVisibility(View.VISIBLE);
            // The page reloads only for a new URL, and the history is cleared before loading;
            // reopening the same URL keeps the loaded page.
            if (!Objects.equals(dialog.url, url)) {
                dialog.url = url;
                dialog.webView.clearHistory();
                dialog.webView.loadUrl(dialog.url);
            }
            dialog.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            dialog.webView.setWebViewClient(new PrivacyWebViewClient());
            dialog.webView.setOnScrollChangedCallback(new ScrollListener());

            Button ok = dialog.layout.findViewById(R.id.btnAccept2);
            ok.setOnClickListener(new AcceptClickListener(dialog));
        } catch (Exception e) {
            DebugLog.logException("nf_common_lib", e);
        }
    }

    /**
     * Applies the splash resource once after setSplashResId, then shows the image.
     */
    private void doShowSplash() {
        if (!isSetSplash) {
            isSetSplash = true;
            mImageView.setImageResource(mSplashResId);
        }
        SetSplashVisible(true);
    }

    private void doCloseSplash() {
        SetSplashVisible(false);
    }

    private void doStartActivityUrl(String url) {
        Uri uri = Uri.parse(url);
        try {
            // Runs on the main thread; if no app can handle the URL, the flag is cleared so
            // returns from the background can show splashes again.
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            mOnStartActivityUrl = false;
            DebugLog.logException("nf_common_lib", e);
        }
    }

    private void doShowLoadingView() {
        // The first call inflates and attaches the layout; later calls only make it visible again,
        // so it is never added twice.
        if (mLoadingLayout == null) {
            FrameLayout.LayoutParams cFrameLayout = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            cFrameLayout.gravity = Gravity.CENTER_HORIZONTAL;
            mLoadingLayout = LayoutInflater.from(mActivity).inflate(R.layout.nf_ad_loading_activity, null);
            if (mLoadingLayout != null) {
                mActivity.addContentView(mLoadingLayout, cFrameLayout);
            }
        } else {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void doHideLoadingView() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    public void SetSplashVisible(boolean bShow) {
        if (mImageView != null) {
            if (bShow) {
                DebugLog.e("nf_common_lib", "Show ImageView");
                mImageView.setVisibility(View.VISIBLE);
            } else {
                DebugLog.e("nf_common_lib", "Close ImageView");
                mImageView.setVisibility(View.GONE);
            }
        }
    }

    public void CloseSplash(long delay) {
        // Visibility is checked at call time, not when the delayed hide runs; a hidden splash
        // schedules nothing.
        if (mImageView != null && mImageView.getVisibility() == View.VISIBLE) {
            sendEmptyMessageDelayed(START_SPLASH_HIDDEN, delay);
        }
    }

    public String GetShareFilePath() {
        try {
            // When the lookup returns null the result is an empty string, while errors raised by
            // the invoked method are rethrown unchecked.
            Method valueMethod = ReflectUtil.getMethod("com.nf.share.ShareUtil", "GetShareFilePath", Activity.class);
            if (valueMethod != null) {
                return (String) valueMethod.invoke(this, mActivity);
            }
        } catch (InvocationTargetException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return "";
    }

    public boolean CheckPermission(String permission) {
        return PermissionUtils.checkPermission(mActivity, permission);
    }

    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.logMulti("nf_common_lib", "OnActivityResult requestCode:",
                DebugLog.intToString(requestCode), ";resultCode:",
                DebugLog.intToString(resultCode));
        // Request 99007 also goes to the play core adapter; every result, whatever its code, goes
        // to the games adapter.
        if (requestCode == 99007) {
            BaseAdapter adapter = MainThreadExecutor.adapterRegistry().getAdapter("nf_google_play_core_lib");
            if (adapter != null) {
                adapter.onActivityResult(requestCode, resultCode, data);
            }
        }

        BaseAdapter adapter = MainThreadExecutor.adapterRegistry().getAdapter("nf_google_play_games_lib");
        if (adapter != null) {
            adapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void OnStop() {
        mActivityStatus = STATUS_STOP;
    }

    public void onStart() {
        // Unlike the other lifecycle loops this one is not wrapped, so an adapter exception
        // reaches the caller.
        for (Map.Entry<String, BaseAdapter> entry : MainThreadExecutor.adapterRegistry().adapters.entrySet()) {
            DebugLog.logValue("nf_common_lib", "app onStart ", entry.getKey());
            entry.getValue().onStart();
        }
    }

    public void OnNewIntent(Intent intent) {
        // The FCM adapter sees the new intent before the intent logging below.
        BaseAdapter fcmAdapter = MainThreadExecutor.adapterRegistry().getAdapter("nf_fcm_lib");
        if (fcmAdapter != null) {
            fcmAdapter.onNewIntent(intent);
        }
        handleIntent(intent, 1);
    }


    public void StartActivityUrl(String url) {
        try {
            // Set before posting, so a return from the background during the launch shows no
            // splash; launch failures happen inside the posted task, where doStartActivityUrl
            // clears the flag again.
            mOnStartActivityUrl = true;
            MainThreadExecutor.mainThread().postMain(() -> doStartActivityUrl(url));
        } catch (ActivityNotFoundException e) {
            mOnStartActivityUrl = false;
            DebugLog.logException("nf_common_lib", e);
        }
    }

    public void OpenWebViewUrl(String url, String urlType) {
        try {
            // Shows the URL in the in-app web view dialog, with urlType choosing its title.
            MainThreadExecutor.mainThread().postMain(() -> doOpenWebViewUrl(url, urlType));
        } catch (ActivityNotFoundException e) {
            DebugLog.logException("nf_common_lib", e);
            StartActivityUrl(url);
        }
    }

    static final int STATUS_RESUME = 1;
    static final int STATUS_PAUSE = 2;
    static final int STATUS_STOP = 3;

    public void handleIntent(Intent intent, int mod) {
        try {
            DebugLog.e("nf_common_lib", " handleIntent: ");
            // Only intents with a scheme and data are looked at, and their URI parts are just
            // logged; any exception is logged and swallowed.
            if (intent.getScheme() != null) {

                String action = intent.getAction();
                Uri data = intent.getData();
                if (data != null) {
                    String scheme = data.getScheme();
                    String host = data.getHost();
                    String path = data.getPath();
                    String queryString = data.getQuery();
                    String queryParameter = data.getQueryParameter("param");

                    DebugLog.logValue("nf_common_lib", "scheme: ", scheme);
                    DebugLog.logValue("nf_common_lib", "host: ", host);
                    DebugLog.logValue("nf_common_lib", "path: ", path);
                    DebugLog.logValue("nf_common_lib", "queryString: ", queryString);
                    DebugLog.logValue("nf_common_lib", "queryParameter: ", queryParameter);
                    data.getQuery();
                }
            }
        } catch (Exception e) {
            DebugLog.logException("nf_common_lib", e);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
    }

    private void customUpgradeAlert() {
        AdapterRegistry adapterRegistry = MainThreadExecutor.adapterRegistry();
        // The firebase adapter is loaded into the registry once and reused; when none loads, the
        // config is an empty string.
        if (adapterRegistry.firebaseAdapter == null) {
            adapterRegistry.firebaseAdapter = adapterRegistry.loadAdapter("nf_firebase_lib");
        }
        ConfigStore firebaseAdapter = adapterRegistry.firebaseAdapter;
        String config = firebaseAdapter != null ? firebaseAdapter.getString("app_update_info") : "";
        try {
            JsonObject param = JsonUtil.parseObject(config);
            String url = param.getString("url");
            AlertDialogUtil.Builder builder = new AlertDialogUtil.Builder();
            builder.title = param.getString("title");
            builder.content = param.getString("content");
            builder.activity = mActivity;
            builder.sureTitle = param.getString("sureBtnTitle");
            builder.cancelTitle = param.getString("cancelTitle");
            // A missing or unconvertible forceUpdate counts as false; the dialog is not cancelable
            // and closes itself after a click.
            Boolean isForce = ValueUtils.toBoolean(param.get("forceUpdate"));
            builder.forceUpdate = isForce == null ? false : isForce;
            builder.cancelable = false;
            builder.autoDismiss = true;
            builder.clickListener = new ClickListener() {
                @Override
                public void onClickSure() {
                    // Confirming opens the update URL through StartActivityUrl only when the URL
                    // is non-empty.
                    if (!TextUtils.isEmpty(url)) {
                        MainThreadExecutor.activityService().StartActivityUrl(url);
                    }
                }

                @Override
                public void onClickCancel() {
                }
            };
            AlertDialogUtil.show(builder);
        } catch (Exception e) {
            // Any exception while parsing or building is logged, and no dialog appears.
            DebugLog.logException("nf_common_lib", e);
        }
    }

}
