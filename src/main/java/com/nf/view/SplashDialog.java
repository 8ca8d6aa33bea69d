/*
 * Shows a web-page splash ad as an overlay added on top of the activity's content view. Callers
 * call init with the activity and then showUI, which posts the build to the main thread only once.
 * The build inflates the layout, adds it at zero size, and sets up the WebView with a JavaScript
 * bridge and the URL from SplashAdMgr. It then reports the Loading state and prepares a hidden
 * countdown text and close button. loadSuccess expands the overlay to full size, and the Show,
 * ShowText and ShowButton calls toggle the parts. The close button and doClose route back through
 * SplashAdMgr, and doClose reloads the page while the overlay is hidden.
 */
package com.nf.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nf.entry.GameEntry;
import com.nf.splash.SplashAdMgr;
import com.nf.splash.SplashAdWebAppInterface;
import com.nf.splash.SplashState;
import com.nf.splash.SplashWebViewClient;
import com.nf.star.favor.splash.R;
import com.nf.util.debug.NFDebug;

public class SplashDialog {
    private Activity mActivity;
    private FrameLayout mDialogView;
    private WebView mWebView;
    private TextView mTextTime;
    private Button mBtnClose;
    private boolean mIsShowing = false;
    private Boolean mCanClose = false;

    public SplashDialog() {
        mActivity = null;
    }

    /**
     * Hides the overlay, then reloads the manager's current URL into the existing WebView. The
     * reload is skipped if the build never produced a WebView or the manager returns a null URL.
     */
    public void doClose() {
        Show(false);
        NFDebug.LogD("nf_star_favor_splash", " doClose");

        // 重新加载web地址
        String url = SplashAdMgr.getInstance().getUrl();
        NFDebug.LogD("nf_star_favor_splash", " web url :", url);
        if (null != url && mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Before the view has been built, this only logs and shows nothing.
     */
    public void doShow() {
        if (mDialogView != null) {
            Show(true);
        }
        NFDebug.LogD("nf_star_favor_splash", " doShow");
    }

    /**
     * Passing true hides the overlay (GONE) and false makes it visible.
     */
    public void setIsRemoveAd(boolean isRemove) {
        Show(!isRemove);
    }

    /**
     * Falls back to true (landscape) when there is no activity or the orientation is neither
     * landscape nor portrait.
     */
    private boolean isLandscape() {
        if (mActivity != null) {
            int ori = mActivity.getResources().getConfiguration().orientation; //获取屏幕方向
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                return false;
            }
        }
        return true;// 默认横向
    }

    /**
     * The overlay is added with width and height 0, so it stays invisible until this switches both
     * to MATCH_PARENT. If it is called before the build, nothing changes.
     */
    public void loadSuccess() {
        if (mDialogView != null) {
            ViewGroup.LayoutParams params = mDialogView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mDialogView.setLayoutParams(params);
        }
    }

    public void showUI() {
        if (mIsShowing) {
            NFDebug.LogD("nf_star_favor_splash", " The UI has been displayed, so it will not be displayed again.");
        } else {
            // Building the view touches the activity's view tree, so it is posted to the main
            // thread. init must have supplied the activity before this runs. The flag is set now,
            // so a second call before the build runs is refused too.
            mIsShowing = true;
            GameEntry.Handler().postMain(this::webViewDialogView);
        }
    }

    private void webViewDialogView() {
        try {
            mIsShowing = true;
            mDialogView = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.splash_ad_view_pro, null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            // Zero size overrides the MATCH_PARENT given above, so the overlay takes no space
            // until loadSuccess enlarges it.
            layoutParams.width = 0;
            layoutParams.height = 0;
            mActivity.addContentView(mDialogView, layoutParams);

            mWebView = mDialogView.findViewById(R.id.splashWebView);
            if (mWebView != null) {
                mWebView.setWebViewClient(new SplashWebViewClient());
                mWebView.getSettings().setDomStorageEnabled(true);
                mWebView.getSettings().setJavaScriptEnabled(true);
                // Pages loaded here can call SplashAdWebAppInterface methods through the
                // JavaScript object named androidClient.
                mWebView.addJavascriptInterface(new SplashAdWebAppInterface(mActivity), "androidClient");

                mWebView.getSettings().setDatabaseEnabled(true);
                // Compatibility mode lets a secure page load some insecure sub-resources instead
                // of blocking all of them.
                mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                // web小窗地址
                String url = SplashAdMgr.getInstance().getUrl();
                NFDebug.LogD("nf_star_favor_splash", " web url :", url);
                mWebView.loadUrl(url);
            }
            // Reported even when no WebView was found, so the manager always leaves the pre-build
            // state once the build gets this far.
            SplashAdMgr.getInstance().onListener(SplashState.Loading);
            // 倒计时
            mTextTime = mDialogView.findViewById(R.id.splashTxtTime);
            // The countdown starts hidden at "10"; ShowText later updates and reveals it, and
            // GetText reads it back.
            mTextTime.setVisibility(View.INVISIBLE);
            mTextTime.setText("10");
            // 关闭按钮
            mBtnClose = mDialogView.findViewById(R.id.splashBtnClose);
            mBtnClose.setVisibility(View.INVISIBLE);
            mBtnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click goes to the manager rather than calling doClose here, so the
                    // manager decides how closing proceeds.
                    SplashAdMgr.getInstance().doClose();
                }
            });
            // If the WebView was not found, FixUI catches the resulting exception and logs it, and
            // the other two views are still scaled.
            FixUI(mWebView);
            FixUI(mBtnClose);
            FixUI(mTextTime);
        } catch (Exception e) {
            NFDebug.LogE("nf_star_favor_splash", e);
            // Clearing the flag lets a later showUI call attempt the build again.
            mIsShowing = false;
        }
    }

    public void ShowText(boolean isShow, String text) {
        // A null or empty text changes neither the text nor the visibility, so this call cannot
        // hide the countdown with an empty string.
        if (mTextTime != null && text != null && !text.equals("")) {
            mTextTime.setText(text);
            mTextTime.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public String GetText() {
        if (mTextTime != null) {
            return mTextTime.getText().toString();
        } else {
            return "-1";// 文本不存在返回-1
        }
    }

    public void ShowButton(boolean isShow) {
        if (mBtnClose != null) {
            mBtnClose.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void Show(boolean isShow) {
        if (mDialogView != null) {
            // GONE rather than INVISIBLE, so a hidden overlay also takes no layout space.
            mDialogView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void SetCloseEnable(boolean enable) {
        mCanClose = enable;
    }

    /**
     * Scales a view's fixed layout size to the screen, taking 720 on the shorter side as the
     * design size. For a 1080x2400 portrait screen the ratio is 1080/720 = 1.5, so a 100-wide
     * button becomes 150. MATCH_PARENT, WRAP_CONTENT and zero sizes are not positive, so they are
     * left unchanged, and the int cast truncates fractions.
     */
    private void FixUI(View view) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            // 获取屏幕信息
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            float screenWidth = dm.widthPixels;
            float screenHeight = dm.heightPixels;
            float ratio = 1.0f;

            if (screenWidth > screenHeight) {
                ratio = screenHeight / 720;
            } else {
                ratio = screenWidth / 720;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();

            if (params.width > 0) {
                params.width = (int) (params.width * ratio);
            }

            if (params.height > 0) {
                params.height = (int) (params.height * ratio);
            }
            NFDebug.LogD("nf_star_favor_splash", " FixUI :" + params.width + " / " + params.height + "  -  " + ratio);
            view.setLayoutParams(params);
        } catch (Exception ex) {
            ex.printStackTrace();
            NFDebug.LogE("nf_star_favor_splash", "fixUI exception");
        }
    }

    /**
     * Must be called before showUI, because the build inflates from and adds to this activity. It
     * returns this so the two calls can be chained.
     */
    public SplashDialog init(Activity activity) {
        mActivity = activity;
        return this;
    }
}
