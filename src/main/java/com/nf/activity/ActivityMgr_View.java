package com.nf.activity;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nf.ad.data.AdParam;
import com.nf.cinterface.CBMessage;
import com.nf.common.core.R;
import com.nf.entry.GameEntry;
import com.nf.event.EventTrack;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFString;
import com.nf.util.debug.NFDebug;
import com.nf.view.PrivacyDialog2;
import com.nf.view.debug.DebugView;

/**
 * The view side of the activity manager: the main view with the splash image, the privacy web
 * view, the ad inspector button, the debug view, and the splash image or splash ad shown on the
 * return from the background.
 */
public class ActivityMgr_View extends ActivityMgr_Base {
    protected ImageView mImageView = null;
    protected PrivacyDialog2 mPrivacyDialog2;
    protected DebugView mDebugView;

    /**
     * The activity's message callback from onCreate; HandlerMgr hands it the codes it does not
     * route itself.
     */
    public CBMessage getHandleMessage() {
        return mHandleMessage;
    }

    /**
     * Adds the main view (layout nf_main_activity) over the content. The splash image always
     * starts hidden.
     */
    public void renderView() {
        Activity activity = getActivity();
        try {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            View contentView = LayoutInflater.from(activity).inflate(R.layout.nf_main_activity, null);
            if (contentView != null) {
                activity.addContentView(contentView, layoutParams);
                mImageView = activity.findViewById(R.id.imageView);
                if (mImageView != null) {
                    mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Without a resource id the layout's placeholder stays.
                    if (mSplashResId != 0) {
                        isSetSplash = true;
                        mImageView.setImageResource(mSplashResId);
                    }
                }
            }
        } catch (Exception e) {
            NFDebug.LogE("nf_common", e);
        }
        if (mImageView != null) {
            mImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSplashVisible(boolean isVisible) {
        if (mImageView != null) {
            NFDebug.LogD("nf_common", isVisible ? "Show ImageView" : "Close ImageView");
            mImageView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void showSplash() {
        if (mImageView != null && getActivity() != null) {
            GameEntry.Handler().postMain(() -> {
                if (!isSetSplash && mSplashResId != 0) {
                    isSetSplash = true;
                    mImageView.setImageResource(mSplashResId);
                }
                setSplashVisible(true);
            });
        }
    }

    public void closeSplash() {
        if (mImageView != null && getActivity() != null) {
            GameEntry.Handler().postMain(() -> setSplashVisible(false));
        }
    }

    /**
     * Hides the splash image after time ms. A hidden image schedules nothing.
     */
    @Override
    public void closeSplash(long time) {
        if (mImageView != null && mImageView.getVisibility() == View.VISIBLE) {
            GameEntry.Handler().postMainDelayed(() -> setSplashVisible(false), time);
        }
    }

    public void setShowSplashStatus(boolean bShow) {
        mShowSplash = bShow;
    }

    /**
     * Called by NFLifecycleObserver when the app comes back from the background, with the time it
     * was away (ms). Nothing is shown, and Unity is not told, while ads are blocked or no ad
     * adapter is registered.
     */
    public void enterBackground(long enterTime) {
        if (GameEntry.UserMgr().getAdBlockingStatus()) {
            NFDebug.LogD("nf_common", "Check the ad removal status.");
            return;
        }
        if (GameEntry.AdManager().getAdBase() == null) {
            return;
        }
        // No splash on the return from a page this app opened.
        if (mShowSplash && !mOnStartActivityUrl) {
            if (AppInfoUtil.GetResBool(R.bool.lib_ad_open_splash)) {
                // The splash ad itself, once the app was away long enough.
                if (isShowSplashAd(enterTime)) {
                    AdParam adParam = new AdParam();
                    adParam.mCpPlaceId = GameEntry.ConfigService().getOtherString("lib_ad_splash_place_id");
                    adParam.mType = 7;
                    showSplashAd(adParam);
                }
            } else {
                showSplash(2, enterTime);
            }
        }
        if (mResumeCallBack != null) {
            mResumeCallBack.onCallBack(null);
        }
    }

    /**
     * The remote-config lock_screen_time_double is in seconds (2.5 gives 2500 ms); 0 or unset
     * gives 1000 ms.
     */
    public boolean isShowSplashAd(long sleepTime) {
        double lockScreenTime = 0;
        if (GameEntry.FBBase() != null) {
            String value = GameEntry.FBBase().getStrValue("lock_screen_time_double");
            if (!NFString.IsNullOrEmpty(value)) {
                try {
                    lockScreenTime = Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    NFDebug.LogE("nf_common", e);
                }
            }
        }
        long nConfigTime = lockScreenTime != 0 ? (long) (lockScreenTime * 1000) : 1000L;
        return sleepTime >= nConfigTime;
    }

    /**
     * Shows the splash image, and 800 ms later the splash ad: the star favor splash when that
     * adapter is registered, else the splash place, or the interstitial place when the splash ad is
     * off. Needs an interstitial place id and a long enough time away.
     */
    public void showSplash(int type, long enterTime) {
        if (!mShowSplash) {
            return;
        }
        if (lib_ad_int_open && isShowSplashAd(enterTime)) {
            AdParam adParam = new AdParam();
            adParam.mCpPlaceId = GameEntry.ConfigService().getOtherString("lib_ad_splash_place_id");
            adParam.mType = 7;
            if (GameEntry.Adapter().getBase("nf_star_favor_splash") != null) {
                adParam.mType = 15;
            } else if (!AppInfoUtil.GetResBool(R.bool.lib_ad_open_splash)) {
                adParam.mCpPlaceId = GameEntry.ConfigService().getOtherString("lib_ad_int_place_id");
                adParam.mType = 14;
            }
            showSplash();
            GameEntry.Handler().postMainDelayed(() -> showSplashAd(adParam), 800);
        }
    }

    /**
     * Type 15 goes to the star favor splash; any other type is shown through the ad manager when
     * it is ready, else the splash image closes.
     */
    protected void showSplashAd(AdParam adParam) {
        if (adParam.mType == 15) {
            GameEntry.Event().push(EventTrack.StarFavorSplash, "ShowAd");
        } else if (GameEntry.AdManager().checkAd(adParam.mType, adParam.mCpPlaceId)) {
            GameEntry.AdManager().showConfigAd(adParam);
        } else {
            closeSplash(500);
        }
    }

    /**
     * The inspector button is toggled only in debug mode.
     */
    public void setInspectorButton(boolean bVisible) {
        if (!NFDebug.IsDebug()) return;
        GameEntry.Handler().postMain(() -> {
            Activity activity = getActivity();
            if (activity == null) return;
            View btnShowInspector = activity.findViewById(R.id.showAdInspector);
            if (btnShowInspector == null) return;
            btnShowInspector.setVisibility(bVisible ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Opens url in the privacy web view. urlType "subscribe" or "privacy" picks the title. The view
     * is kept until its button is pressed; reopening the same url keeps the loaded page.
     */
    public void openWebViewUrl(String url, String urlType) {
        GameEntry.Handler().postMain(() -> {
            if (mPrivacyDialog2 == null) {
                mPrivacyDialog2 = GameEntry.PrivacyDialog2();
            }
            PrivacyDialog2 dialog = mPrivacyDialog2;
            dialog.show(getActivity(), url, urlType, () -> {
                if (mPrivacyDialog2 == dialog) {
                    mPrivacyDialog2 = null;
                }
            });
        });
    }

    /**
     * Shows the debug view over the activity (built on first use, refreshed on later shows), or
     * hides it.
     */
    public void showDebugView(boolean isShow) {
        GameEntry.Handler().postMain(() -> {
            Activity activity = getActivity();
            if (isShow) {
                if (activity == null) return;
                if (mDebugView == null) {
                    mDebugView = new DebugView(activity);
                    activity.addContentView(mDebugView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                } else {
                    mDebugView.performData();
                }
                mDebugView.setVisibility(View.VISIBLE);
                mDebugView.bringToFront();
            } else if (mDebugView != null) {
                mDebugView.setVisibility(View.GONE);
            }
        });
    }
}
