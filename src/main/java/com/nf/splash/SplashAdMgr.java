/*
 * Runs a web-based splash ad through one shared instance. getInstance creates it and registers it
 * with the game's adapters. Init stores the listener, subscribes to splash events, settles the ad
 * URL and the remote show switch, and opens the dialog once an activity exists. Page callbacks and
 * events come into onListener. It decides whether a show is really displayed, tracks each step,
 * tells the listener or the Cocos side, and runs a 13-second countdown. When the countdown ends it
 * may close the splash at random, and pause and resume continue the countdown from where it
 * stopped.
 */
package com.nf.splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Message;

import com.alibaba.fastjson2.JSONObject;
import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.adapter.NFBaseAdapter;
import com.nf.analytics.FBBase;
import com.nf.constant.CallBackStatus;
import com.nf.constant.ParamValues;
import com.nf.entry.GameEntry;
import com.nf.event.EventTrack;
import com.nf.event.NFEvent;
import com.nf.event.OnEventAction;
import com.nf.util.NFBundle;
import com.nf.util.NFSetting;
import com.nf.util.NFString;
import com.nf.util.debug.NFDebug;
import com.nf.view.SplashDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class SplashAdMgr extends NFBaseAdapter implements OnEventAction {

    /**
     * Preference key for the stored count of show attempts, which onListener compares with
     * mShowDelayTimes before each show.
     */
    public static final String SplashDelayShow = "SplashDelayShow";
    /**
     * Preference key under which a remote ad URL is saved, so that on later launches it is chosen
     * over the config URL.
     */
    public static final String SplashAdUrl = "SplashAdUrl";

    private AdListener mListener = null;
    private SplashDialog mSplashDialog;

    public static AdListener GetAdListener(){
        return getInstance().mListener;
    }

    public static void Init(AdListener listener){
        // Defaults to hiding the first show attempt after this init.
        Init(listener, true);
    }

    public static void Init(AdListener listener, boolean bFirstLoadNotShow) {
        getInstance().initSdk(listener);
        if (bFirstLoadNotShow)
            getInstance().setFirstNotShow();
    }

    //region Remote control

    private long mRandomAutoCloseNum = 70;
    /**
     * mMillisInFuture is computed from this once, when the object is built: 13 * 1000 = 13000 ms.
     */
    private int mTotalSeconds = 13;
    private long mMillisInFuture = mTotalSeconds * 1000;
    /**
     * Milliseconds still left. onTick updates it so that a paused timer restarts from here, and a
     * displayed show resets it to mMillisInFuture.
     */
    private long mCruMillisInFuture = mMillisInFuture;
    private CountDownTimer mCountDownTimer;
    private String mUrl;
    /**
     * mIsResumeShowAd is false while another ad is showing. mIsAutoClose marks the next Close
     * report as automatic and is cleared once that report is made.
     */
    private Boolean mIsAutoClose = false, mIsResumeShowAd = true;
    /**
     * Stays true through onPause so that onResume knows to restart the countdown; only
     * pauseTimer(true) clears it.
     */
    private boolean mTimerRunning = false;
    private static SplashAdMgr mSplashAdInstance;

    //上次广告状态
    private SplashState mState = SplashState.Default;
    /**
     * mState is the last state onListener finished, which LoadFailed checks. mShowState is the
     * last Show, AutoShow or Close, and after a Close any further AutoShow is ignored.
     */
    private SplashState mShowState = SplashState.Default;
    /**
     * Number of earlier show attempts needed before a show is displayed; 0 displays from the first
     * attempt.
     */
    private int mShowDelayTimes = 0;

    /**
     * The first call also registers the instance under "nf_star_favor_splash" in GameEntry's
     * adapter list.
     */
    public static SplashAdMgr getInstance() {
        if(mSplashAdInstance == null) {
            mSplashAdInstance = new SplashAdMgr();
            GameEntry.Adapter().addAdapters("nf_star_favor_splash", mSplashAdInstance);
        }
        return mSplashAdInstance;
    }

    public SplashAdMgr(){
        NFDebug.LogD("nf_star_favor_splash", "com.nf.star.favor.splash.BuildConfig");
    }

    /**
     * The listener and the event subscription are set first. The URL then comes from the saved
     * remote value, or from config when that is empty. Remote JSON may then replace the URL and
     * the show switch, and if the switch is off no dialog is created.
     */
    private void initSdk(AdListener nfAdListener) {
        try {
            mListener = nfAdListener;
            GameEntry.Event().subscribe(EventTrack.StarFavorSplash, this);
            String configUrl = GameEntry.ConfigService().getOtherString("lib_starfavor_splash_url");
            String url = NFSetting.GetString(SplashAdUrl, configUrl);
            if (url != null && !url.isEmpty()) {
                mUrl = url;
            } else {
                mUrl = configUrl;
            }
            NFDebug.LogD("nf_star_favor_splash" + " url :/ " + url);
            FBBase fbBase = GameEntry.FBBase();
            if (fbBase != null) {
                parseObject(fbBase.getStrValue(ParamValues.Remote_StarFavorSplash));
            }

            if (!mAdSplashShow){
                NFDebug.LogW("nf_star_favor_splash", "StarFavor Remote close");
                return;
            }

            // parseObject may already have opened the dialog; the non-null dialog check makes this
            // call do nothing in that case.
            showSplashDialog();

        } catch (Exception ex) {
            NFDebug.LogE("nf_star_favor_splash", ex);
        }
    }

    /**
     * Applies remote JSON from the remote config value or a "customize" event. A nonzero
     * ad_splash_random sets the auto-close threshold, and a non-empty ad_splash_url is saved.
     * ad_splash_show replaces the switch only when the key is present, so {"ad_splash_show":false}
     * turns it off, and the result is passed on to the user manager.
     */
    private void parseObject(String jsonStr){
        if(!NFString.IsNullOrEmpty(jsonStr)) {
            JSONObject remote = JSONObject.parseObject(jsonStr);
            int random = remote.getIntValue("ad_splash_random");
            if (random != 0) {
                setRandomAutoCloseNum(random);
            }

            String url = remote.getString("ad_splash_url");
            if (!NFString.IsNullOrEmpty(url)) {
                setAdUrl(url);
            }

            if (remote.containsKey("ad_splash_show")) {
                mAdSplashShow = remote.getBoolean("ad_splash_show");
            }
            GameEntry.UserMgr().setIsOpenSplash(mAdSplashShow);
            showSplashDialog();
        }
    }

    /**
     * Creates and shows the dialog at most once, and only when an activity exists and the switch
     * is on; while a dialog exists, later calls do nothing.
     */
    protected void showSplashDialog() {
        if (getActivity() == null || mSplashDialog != null) return;
        if (mAdSplashShow) {
            mSplashDialog = new SplashDialog().init(getActivity());
            mSplashDialog.showUI();
        }
    }

    /**
     * The web client uses this host to tell links on the ad's own host from outside links. It
     * returns an empty string when mUrl cannot be parsed.
     */
    public String GetUrlHost(){
        try {
            URL u = new URL(mUrl);
            return u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            NFDebug.LogD("nf_star_favor_splash", "GetUrlHost exception");
        }
        return "";
    }

    //region 生命周期

    @Override
    public void onResume() {
        // Restarts from mCruMillisInFuture without resetting it, so a pause with 7 s left resumes
        // at 7 s.
        if (mTimerRunning) {
            startTimer(true);
        }
    }

    @Override
    public void onPause() {
        // Cancels the timer but keeps mTimerRunning, so that onResume can continue it.
        pauseTimer(false);
    }
    //endregion


    public void setFirstNotShow(){
        // Resets the stored counter, so the first attempt is hidden after every init that asks for
        // it, not only on first install.
        NFSetting.SetInt(SplashDelayShow, 0);
        mShowDelayTimes = 1;
    }

    /**
     * @param time 延时/次 自动展示
     * */
    public void setShowDelayTimes(int time){
        NFDebug.LogD("nf_star_favor_splash" + "show delay times :/ "+time);
        // Compared with the stored counter in onListener; for example, 2 hides the first two show
        // attempts.
        mShowDelayTimes = time;
    }

    protected void setRandomAutoCloseNum(long random){
        NFDebug.LogD("nf_star_favor_splash" + " remote close num :/ "+random);
        // Threshold checked against a draw from 0 to 100 when the countdown ends. 100 auto-closes
        // on every draw except 100, and 0 never auto-closes.
        mRandomAutoCloseNum = random;
    }

    /**
     * Saved so that initSdk picks this URL over the config URL next time.
     */
    protected void setAdUrl(String url){
        NFDebug.LogD("nf_star_favor_splash" + " remote url :/ "+url);
        mUrl = url;
        NFSetting.SetString(SplashAdUrl, url);
    }

    /**
     * Cancels the countdown and closes the dialog before reporting Close, which clears the running
     * flag, tracks the close and notifies the listener.
     */
    public void doClose() {
        if(mCountDownTimer != null)
            mCountDownTimer.cancel();
        if(mSplashDialog != null)
            mSplashDialog.doClose();
        onListener(SplashState.Close);
    }

    /**
     * 另一个广告展示的时候，这里是不需要展示的.对于有并发问题的，做个3秒的容错时间
     * */
    public void OtherAdShowClose(boolean show){
        if(show){
            mIsResumeShowAd = false;
        } else
            GameEntry.Handler().sendEmptyMessageDelayed(190014,3000);
    }

    /**
     * Message 190014 is the delayed re-enable posted by OtherAdShowClose(false).
     */
    @Override
    public void myHandleMessage(Message msg) {
        switch (msg.what){
            case 190014:
                mIsResumeShowAd = true;
                break;
        }
    }

    public void showAd(){
        // Shows nothing while ad blocking is on, while another ad holds it back
        // (OtherAdShowClose) or before the dialog exists. Later shows are logged with D_Code "2".
        if(mSplashDialog != null && mIsResumeShowAd && !GameEntry.UserMgr().getAdBlockingStatus()) {
            isFirstSplashShow = false;
            mSplashDialog.doShow();
            // Hides the button here; the countdown's onTick shows it again once 8 s or fewer are
            // left.
            mSplashDialog.ShowButton(false);
            onListener(SplashState.Show);
        }
    }

    /**
     * A fresh start (bResume false) first cancels any running timer and clears the running flag. A
     * resume instead relies on onPause having already dropped the old timer. Either way, the new
     * timer counts down from mCruMillisInFuture in one-second ticks.
     */
    private void startTimer(boolean bResume){
        if(!bResume) {
            pauseTimer(true);
        }

        mCountDownTimer = new CountDownTimer(mCruMillisInFuture, 1000) {
            @Override
            public void onTick(long millisLeft) {
                mCruMillisInFuture = millisLeft;
                // Whole seconds left, e.g. millisLeft=12950 gives 12. The close button appears at 8, about
                // 5 s in.
                long secondsLeft = (millisLeft / 1000);
                NFDebug.LogD("nf_star_favor_splash","timer :"+secondsLeft);
                mSplashDialog.ShowText(true, secondsLeft+"");
                if (secondsLeft <= 8) {
                    mSplashDialog.ShowButton(true);
                }
            }
            @Override
            public void onFinish() {
                mSplashDialog.ShowText(false,mTotalSeconds+"");
                Random random = new Random();
                // nextInt(101) gives 0 to 100, so with the default 70 the splash closes itself on
                // 70 of 101 draws. Otherwise it stays open, and the button is already visible by
                // then.
                int randomNum = random.nextInt(101);
                if (randomNum < mRandomAutoCloseNum) {
                    mIsAutoClose = true;
                    doClose();
                }
                // Runs after a possible doClose as well. It clears mTimerRunning, so onResume does
                // not restart a finished countdown.
                pauseTimer(true);
            }
        }.start();
        mTimerRunning = true;
    }

    private void pauseTimer(boolean stop){
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if(stop){
            mTimerRunning = false;
        }
    }

    private boolean mAdSplashShow = true;
    private boolean isFirstSplashShow = true;

    public void onListener(SplashState state){
        onListener(state, "");
    }

    //region sdk Listener

    /**
     * @param state 通知广告变化
     */
    public void onListener(SplashState state, String error) {
        // Each branch maps one state to dialog updates and a tracked event. mState is recorded at
        // the end, so LoadFailed can check the state that came before. An AutoShow after Close
        // returns early and leaves mState unchanged.
        try {
            if (state == SplashState.Loading) {
                mSplashDialog.ShowButton(false);
                mSplashDialog.ShowText(false, mTotalSeconds + "");
                logEvent(state, "splashLoading");
            } else if (state == SplashState.LoadFailed) {
                // Ignored unless the previous state was Loading; only then is the button shown and
                // the failure tracked.
                if (mState == SplashState.Loading) {
                    mSplashDialog.ShowButton(true);
                    logEvent(state, "splashLoadFailed");
                }
            } else if (state == SplashState.LoadSuccess) {
                mSplashDialog.ShowText(true, mTotalSeconds + "");
                logEvent(state, "splashLoadSuccess");
            } else if (state == SplashState.Show || state == SplashState.AutoShow) {

                if(mShowState == SplashState.Close && state == SplashState.AutoShow){
                    return;
                }
                mShowState = state;

                // Incremented after every show or auto-show that passes the Close check, whether
                // it is displayed or not.
                int curTime = NFSetting.GetInt(SplashDelayShow, 0);
                boolean bShow = false;
                // A show happens only when the stored counter has reached mShowDelayTimes and no
                // other ad holds it back (OtherAdShowClose). E.g. after setFirstNotShow: counter
                // 0 < 1 hides, it becomes 1, and the next show displays.
                if(curTime >= mShowDelayTimes) {
                    bShow = mIsResumeShowAd && !GameEntry.UserMgr().getAdBlockingStatus();
                }
                mSplashDialog.loadSuccess();

                // Also records in d_str_type whether this attempt is displayed, and in D_Status
                // whether ad blocking is on.
                NFBundle showHash = NFBundle.Create(ParamValues.d_str_value, state.toString());
                String shows = "0";
                showHash.putBundle(ParamValues.D_Code, isFirstSplashShow ? "1" : "2");
                shows = bShow ? "1" : "0";
                showHash.putBundle(ParamValues.d_str_type, shows);
                shows = GameEntry.UserMgr().getAdBlockingStatus() ? "1" : "0";
                showHash.putBundle(ParamValues.D_Status, shows);
                showHash.putBundle(ParamValues.d_str_name, "splashShow");
                GameEntry.Event().pushTrackNBundle(EventTrack.FirebaseEvent,  "nf_star_favor_splash", showHash);

                if(bShow) {
                    // A displayed show sets setNotEnterBackground(true), which Close undoes. It
                    // then tells the listener with CALL_AD_SHOW, or sends SimulateBackgroundAction
                    // "1" when there is no listener, and starts the countdown from the full 13000
                    // ms.
                    GameEntry.ActivityMgr().setNotEnterBackground(true);
                    if (null != mListener) {
                        AdInfo ad = AdInfo.Create(15, CallBackStatus.CALL_AD_SHOW.intValue(), "");
                        mListener.onVideoAdReward(ad);
                        ad.ToRecycle();
                    } else
                        GameEntry.Event().push(EventTrack.CocosActivity, "SimulateBackgroundAction", "1");
                    mCruMillisInFuture = mMillisInFuture;
                    startTimer(false);
                } else {
                    // A hidden attempt closes the splash at once through the activity manager.
                    GameEntry.ActivityMgr().closeSplash();
                }
                mSplashDialog.Show(bShow);
                NFSetting.SetInt(SplashDelayShow, curTime + 1);
            } else if (state == SplashState.Close) {
                // Stops the timer for good and tracks the remaining-time text and whether the
                // close was automatic. It then clears the auto flag, releases
                // setNotEnterBackground and reports CALL_CLOSE, or sends SimulateBackgroundAction
                // "0".
                pauseTimer(true);
                mShowState = SplashState.Close;
                NFBundle closeHash = NFBundle.Create(ParamValues.d_str_value, state.toString());
                closeHash.putBundle(ParamValues.D_Time, mSplashDialog.GetText());
                closeHash.putBundle(ParamValues.D_Status, mIsAutoClose ? "1" : "0");
                mIsAutoClose = false;
                closeHash.putBundle(ParamValues.d_str_name, "splashClose");
                GameEntry.Event().pushTrackNBundle(EventTrack.FirebaseEvent,  "nf_star_favor_splash", closeHash);
                GameEntry.ActivityMgr().setNotEnterBackground(false);
                GameEntry.ActivityMgr().closeSplash();

                if (null != mListener) {
                    AdInfo ad = AdInfo.Create(15, CallBackStatus.CALL_CLOSE.intValue(), "");
                    mListener.onVideoAdReward(ad);
                    ad.ToRecycle();
                } else
                    GameEntry.Event().push(EventTrack.CocosActivity, "SimulateBackgroundAction", "0");
            }  else if(state == SplashState.Click){
                // A click is reported only to a listener; when there is none, no other event is
                // sent.
                logEvent(state, "splashClick");
                if (null != mListener) {
                    AdInfo ad = AdInfo.Create(15, CallBackStatus.CALL_AD_CLICK.intValue(), "");
                    mListener.onVideoAdReward(ad);
                    ad.ToRecycle();
                }
            }
            mState = state;
        }catch (Exception ex){
            NFDebug.LogE("nf_star_favor_splash", ex);
        }
    }

    /**
     * Opens the link externally, and only for http or https; null and other schemes are dropped.
     * The activity is checked again inside the main-thread post, because it may be gone by the
     * time the post runs.
     */
    public void startActivity(String url) {
        if(getActivity() == null)return;
        if(url == null){
            return;
        }
        final Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if(!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)){
            return;
        }

        GameEntry.Handler().postMain(() -> {
            if(getActivity() == null)return;

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);

            try {
                getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                NFDebug.LogE("nf_star_favor_splash","No application can handle %s,url=" + url);
            } catch (SecurityException e) {
                NFDebug.LogE("nf_star_favor_splash","SecurityException when starting intent for %s,url=" + url);
            }
        });
    }

    //endregion 广告回调

    private void logEvent(SplashState state, String tag) {
        // Shared tracking for Loading, LoadSuccess, LoadFailed and Click, with the state name as
        // the value and the tag as the name.
        NFBundle data = NFBundle.Create(ParamValues.d_str_value, state.toString());
        data.putBundle(ParamValues.d_str_name, tag);
        GameEntry.Event().pushTrackNBundle(EventTrack.FirebaseEvent, "nf_star_favor_splash", data);
    }

    @Override
    public void onEventAction(NFEvent nfEvent) {
        // "customize" carries remote JSON, applied the same way as the remote config value.
        // "ShowAd" tries a manual show, and any other action is ignored.
        if(nfEvent == null) return;
        switch (nfEvent.mEventAction){
            case "customize":
                parseObject(nfEvent.getString());
                break;
            case "ShowAd":
                showAd();
                break;
        }
    }

    public String getUrl(){
        return mUrl;
    }
}
