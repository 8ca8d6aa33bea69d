/*
 * Bridge exposed to the splash page's JavaScript. Each ad callback logs its value and tracks it
 * under its own event name. onAdShow also moves to the main thread to report AutoShow, which
 * starts the show decision in SplashAdMgr. WebView calls these methods off the UI thread, so the
 * manager is reached only through that post.
 */
package com.nf.splash;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.nf.constant.ParamValues;
import com.nf.entry.GameEntry;
import com.nf.event.EventTrack;
import com.nf.util.NFBundle;
import com.nf.util.debug.NFDebug;

public class SplashAdWebAppInterface {
    /**
     * Used for toasts, and checked for null before onAdShow posts to the manager.
     */
    Context mContext;

    /** Instantiate the interface and set the context */
    public SplashAdWebAppInterface(Context c) {
        mContext = c;
    }

    /** Show a toast from the web page */
    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void onAdReqs(String value){
        NFDebug.LogD("nf_star_favor_splash", "onAdReqs:"+value);
        NFBundle data = NFBundle.Create(ParamValues.d_str_value, value);
        data.putBundle(ParamValues.d_str_name, "splashWebAdReqs");
        GameEntry.Event().pushTrackNBundle(EventTrack.FirebaseEvent, "nf_star_favor_splash", data);
    }

    @JavascriptInterface
    public void onAdResp(String value){
        NFDebug.LogD("nf_star_favor_splash", "onAdResp:"+value);
        NFBundle data = NFBundle.Create(ParamValues.d_str_value, value);
        data.putBundle(ParamValues.d_str_name, "splashWebAdResp");
        GameEntry.Event().pushTrackNBundle(EventTrack.FirebaseEvent, "nf_star_favor_splash", data);
    }

    @JavascriptInterface
    public void onAdShow(String value){
        NFDebug.LogD("nf_star_favor_splash", "onAdShow:"+value);
        // Skipped when no context was given; the tracking below still runs either way.
        if(mContext != null) {
            GameEntry.Handler().postMain(()->{
                SplashAdMgr.getInstance().onListener(SplashState.AutoShow);
            });
        }
        NFBundle data = NFBundle.Create(ParamValues.d_str_value, value);
        data.putBundle(ParamValues.d_str_name, "splashWebAdShow");
        GameEntry.Event().pushTrackNBundle(EventTrack.FirebaseEvent, "nf_star_favor_splash", data);
    }
}
