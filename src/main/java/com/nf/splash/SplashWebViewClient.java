/*
 * Turns WebView page events into splash states. A finished page reports LoadSuccess and an error
 * reports LoadFailed, though SplashAdMgr acts on LoadFailed only while loading. A navigation whose
 * URL does not contain the ad host counts as a click and opens externally. Both overrides return
 * true, so the WebView never follows these links itself, and links on the ad host are simply
 * dropped.
 */
package com.nf.splash;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nf.util.debug.NFDebug;

public class SplashWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        NFDebug.LogD("nf_star_favor_splash", "onPageFinished "+url);
        // Runs for each page that finishes loading, so LoadSuccess can be reported more than once.
        SplashAdMgr.getInstance().onListener(SplashState.LoadSuccess);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        NFDebug.LogD("nf_star_favor_splash","onReceivedError: ",NFDebug.LogStr(error));
        SplashAdMgr.getInstance().onListener(SplashState.LoadFailed, error.toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        NFDebug.LogD("nf_star_favor_splash", "shouldOverrideUrlLoading ", NFDebug.LogStr(request.getUrl().getPath()));
        String url = request.getUrl().toString();
        //考虑自己域名的情况;
        if (null != url && !url.contains(SplashAdMgr.getInstance().GetUrlHost())) {
            SplashAdMgr.getInstance().onListener(SplashState.Click);
            NFDebug.LogD("nf_star_favor_splash", " : StartActivity ", url);
            SplashAdMgr.getInstance().startActivity(url);
        }
        return true;//是否在webview内加载页面
    }

    //低版本
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Overload for older platform versions, applying the same rule as the request-based one
        // above.
        super.shouldOverrideUrlLoading(view, url);
        NFDebug.LogD("nf_star_favor_splash", "shouldOverrideUrlLoading ", url);

        if (null != url && !url.contains(SplashAdMgr.getInstance().GetUrlHost())) {
            SplashAdMgr.getInstance().onListener(SplashState.Click);
            NFDebug.LogD("nf_star_favor_splash", "StartActivity ", url);
            SplashAdMgr.getInstance().startActivity(url);
        }
        return true;
    }
}
