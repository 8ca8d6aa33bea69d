package com.nf.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nf.common.core.R;
import com.nf.util.debug.NFDebug;

import java.util.Objects;

/**
 * The privacy web view (layout custom_privacy2) over the activity: a title, the page and a button
 * that closes it.
 */
public class PrivacyDialog2 {
    public FrameLayout layout;
    public WebView webView;
    public String url;

    /**
     * Adds the layout to the content once, sets the title from term ("subscribe" or "privacy",
     * any case; another term keeps the title) and loads url unless it is already loaded. The
     * button removes the view from the content and runs onAccept.
     */
    public void show(Activity activity, String url, String term, Runnable onAccept) {
        try {
            if (layout == null) {
                layout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.custom_privacy2, null);
                // Black backdrop at alpha 140 of 255.
                layout.setBackground(new ColorDrawable(Color.argb(140, 0, 0, 0)));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                activity.addContentView(layout, layoutParams);
            }
            layout.setVisibility(View.VISIBLE);

            TextView title = layout.findViewById(R.id.privacyTitle2);
            if (title != null) {
                if (term.equalsIgnoreCase("subscribe")) {
                    title.setText(R.string.location_terms);
                } else if (term.equalsIgnoreCase("privacy")) {
                    title.setText(R.string.location_privacy_policy);
                }
            }

            webView = layout.findViewById(R.id.main_webView);
            webView.setBackgroundColor(Color.WHITE);
            WebSettings webSettings = webView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setSupportZoom(true);
            webView.setVisibility(View.VISIBLE);
            // Links open inside the view.
            webView.setWebViewClient(new WebViewClient());
            if (!Objects.equals(this.url, url)) {
                this.url = url;
                webView.clearHistory();
                webView.loadUrl(url);
            }
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

            Button ok = layout.findViewById(R.id.btnAccept2);
            ok.setOnClickListener(v -> {
                ((ViewGroup) layout.getParent()).removeView(layout);
                onAccept.run();
            });
        } catch (Exception e) {
            NFDebug.LogE("nf_common", e);
        }
    }
}
