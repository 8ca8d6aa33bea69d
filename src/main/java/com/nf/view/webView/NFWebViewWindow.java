package com.nf.view.webView;

/**
 * The web view window GameEntry.NFShowWebViewWindow() hands out (a new one per call). Pages are
 * shown through ActivityMgr.openWebViewUrl.
 */
public class NFWebViewWindow {
}
