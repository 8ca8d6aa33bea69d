/*
 * Tests SplashAdMgr, which puts a web splash ad in a dialog over BaseAppActivity, loads its URL
 * and runs a countdown. It reports its steps as Firebase events and its shows and closes to an
 * AdListener. Each test clears the manager singleton and GameEntry's managers, launches the
 * activity and records every FirebaseEvent bundle. init then optionally serves a remote config
 * through RemoteFB and calls SplashAdMgr.Init. The web view's client and JavaScript interface are
 * driven directly through Robolectric shadows, and the main looper's fake clock is advanced, so
 * every timing is in simulated milliseconds.
 */
package com.nf.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.analytics.FBBase;
import com.nf.base.BaseAppActivity;
import com.nf.constant.ParamValues;
import com.nf.entry.GameEntry;
import com.nf.event.EventTrack;
import com.nf.firebase.FirebaseManager;
import com.nf.star.favor.splash.R;
import com.nf.util.NFBundle;
import com.nf.util.NFSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class SplashAdMgrTest {
    /**
     * The URL expected from gp_config when neither a saved URL nor a remote ad_splash_url applies.
     */
    private static final String GP_URL = "https://example.com/splash.html";
    /** The star_favor_splash value RemoteFB serves. */
    private static String sRemote;
    /**
     * Every mStatus passed to onVideoAdReward, in order; 8 comes with a show and 15 with a close
     * in these tests.
     */
    private final List<Integer> mStatus = new ArrayList<>();
    /**
     * The mType of the latest onVideoAdReward call.
     */
    private int mType;
    /**
     * Bundles of every FirebaseEvent push, read through events().
     */
    private final List<Bundle> mEvents = new ArrayList<>();
    private ActivityController<BaseAppActivity> mController;

    /** Clears the managers a start builds, so each test starts as a fresh app. */
    static class Entry extends GameEntry {
        /**
         * Calls onDestroy and then nulls mFBBase and mUserMgr, so the next start builds them again
         * and finds the newly registered Firebase adapter.
         */
        static void reset() {
            onDestroy();
            mFBBase = null;
            mUserMgr = null;
        }
    }

    /** A Firebase adapter whose remote value star_favor_splash the test sets. */
    static class RemoteFB extends FBBase {
        /**
         * Only star_favor_splash returns sRemote; every other key reads as empty.
         */
        @Override public String getStrValue(String key) {
            return ParamValues.Remote_StarFavorSplash.equals(key) ? sRemote : "";
        }
        @Override public void onEvent(String eventName, NFBundle bundle) { }
        @Override public void logEvent(String eventName) { }
        @Override public void setUserProperty(String key, String value) { }
        @Override public void analyticsAdTaiChi(AdInfo info) { }
        @Override public void logCmpPopEvents() { }
        @Override public void setConsentMode() { }
    }

    @Before
    public void setUp() throws Exception {
        // Clears the singleton through reflection so that Init builds a new manager instead of
        // reusing the previous test's.
        Field instance = SplashAdMgr.class.getDeclaredField("mSplashAdInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Entry.reset();
        mController = Robolectric.buildActivity(BaseAppActivity.class).setup();
        // The bundle sits in the event's object at index 1; each one is kept for events().
        GameEntry.Event().subscribe(EventTrack.FirebaseEvent, e -> mEvents.add(((NFBundle) e.getObject(1)).mBundle));
    }

    /** The host's call; remote null leaves the Firebase adapter as it is. */
    private void init(String remote) {
        // A null remote keeps whatever Firebase adapter exists, so the gp_config or Firebase
        // defaults decide.
        if (remote != null) {
            sRemote = remote;
            GameEntry.Adapter().addAdapters("nf_firebase", new RemoteFB());
        }
        SplashAdMgr.Init(new AdListener() {
            @Override public void onVideoAdReward(AdInfo adInfo) {
                mStatus.add(adInfo.mStatus);
                mType = adInfo.mType;
            }
            @Override public void onAdStatusListen(AdInfo adInfo) { }
        });
        // Runs the work Init posts, such as adding the dialog and starting the page load, before
        // the test inspects views.
        idle(0);
    }

    private static void idle(long ms) {
        // Advances the fake clock, running every task due within ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends View> T find(int id) {
        return mController.get().findViewById(id);
    }

    private WebView web() {
        return find(R.id.splashWebView);
    }

    /**
     * The web view's parent is the dialog whose size and visibility the tests check.
     */
    private View dialog() {
        return (View) web().getParent();
    }

    private WebViewClient client() {
        return shadowOf(web()).getWebViewClient();
    }

    private SplashAdWebAppInterface page() {
        // The object the page reaches as androidClient; calling it stands for calls from the page
        // script.
        return (SplashAdWebAppInterface) shadowOf(web()).getJavascriptInterface("androidClient");
    }

    private static void showAd() {
        // The host's request to show the splash, sent on the StarFavorSplash track.
        GameEntry.Event().push(EventTrack.StarFavorSplash, "ShowAd");
    }

    /** The reported events' fields, keys sorted, e.g. {nf_name=splashClick, nf_value=Click}. */
    private String events() {
        List<Map<String, String>> out = new ArrayList<>();
        for (Bundle b : mEvents) {
            Map<String, String> m = new TreeMap<>();
            // Each value is read with getString, so the expected strings show fields such as
            // nf_code as text.
            for (String k : b.keySet()) m.put(k, b.getString(k));
            out.add(m);
        }
        return out.toString();
    }

    private static WebResourceRequest request(String url) {
        // A main-frame GET with a user gesture and no headers, which is enough for the client's
        // URL checks.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static WebResourceError error() {
        // A fixed name-resolution failure with code -2, used for every load error.
        return new WebResourceError() {
            @Override public int getErrorCode() { return -2; }
            @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
    }

    // Job 1: saved URL over gp_config, the remote default applied, dialog added at zero size, Loading.
    @Test
    public void initLoadsSavedUrlAtZeroSizeWhileLoading() {
        NFSetting.SetString(SplashAdMgr.SplashAdUrl, "https://saved.example.org/s.html");
        FirebaseManager.Init(com.nf.CallBreakThree.R.xml.remote_config_defaults, null);
        init(null);
        assertEquals("https://saved.example.org/s.html", shadowOf(web()).getLastLoadedUrl());
        ViewGroup.LayoutParams params = dialog().getLayoutParams();
        // The dialog stays at 0 × 0 until a show makes it full screen.
        assertEquals(0, params.width);
        assertEquals(0, params.height);
        View close = find(R.id.splashBtnClose);
        android.util.DisplayMetrics dm = close.getResources().getDisplayMetrics();
        // The close button width is 120 px at a 720 px short side, scaled to the screen; with a
        // 480 px short side it is (int)(120 × 480 / 720) = 80.
        assertEquals((int) (120 * (Math.min(dm.widthPixels, dm.heightPixels) / 720f)), close.getLayoutParams().width);
        assertEquals(View.INVISIBLE, close.getVisibility());
        assertEquals(View.INVISIBLE, find(R.id.splashTxtTime).getVisibility());
        assertEquals("[{nf_name=splashLoading, nf_value=Loading}]", events());
    }

    @Test
    public void remoteShowOffAddsNothing() {
        // ad_splash_show false stops Init before any view is added or any event is sent.
        init("{\"ad_splash_random\":0,\"ad_splash_url\":\"\",\"ad_splash_show\":false}");
        assertNull(find(R.id.splashWebView));
        assertEquals("[]", events());
    }

    // Job 2: loaded shows the countdown text; a failure counts only right after Loading.
    @Test
    public void pageLoadShowsCountdownAndFailureAfterLoadingOffersClose() {
        init(null);
        WebView web = web();
        assertEquals(GP_URL, shadowOf(web).getLastLoadedUrl());
        // An error right after Loading reveals the close button and logs LoadFailed.
        client().onReceivedError(web, request(GP_URL), error());
        assertEquals(View.VISIBLE, find(R.id.splashBtnClose).getVisibility());
        client().onPageFinished(web, GP_URL);
        TextView time = find(R.id.splashTxtTime);
        assertEquals(View.VISIBLE, time.getVisibility());
        // The countdown starts at 13 seconds once the page finishes.
        assertEquals("13", time.getText().toString());
        // An error after LoadSuccess adds no event; the list below has only three entries.
        client().onReceivedError(web, request(GP_URL), error());
        assertEquals("[{nf_name=splashLoading, nf_value=Loading}, {nf_name=splashLoadFailed, nf_value=LoadFailed},"
                + " {nf_name=splashLoadSuccess, nf_value=LoadSuccess}]", events());
    }

    // Job 3: first show hidden, the next full screen with a 13 s countdown, close button at 8 s,
    // auto-close by the remote chance, AutoShow after Close ignored.
    @Test
    public void firstShowHiddenThenCountdownAndAutoClose() {
        // An ad_splash_random of 101 is the chance value at which this test expects the
        // countdown's end to close the splash by itself.
        init("{\"ad_splash_random\":101}");
        client().onPageFinished(web(), GP_URL);
        mEvents.clear();
        // The page's first show is an AutoShow. It stays hidden and does not reach the listener,
        // though it is reported as splashShow with nf_code 1.
        page().onAdShow("a");
        idle(0);
        assertEquals(View.GONE, dialog().getVisibility());
        assertEquals(Collections.emptyList(), mStatus);
        // The host's request shows the splash full screen, notifies status 8 and holds the app out
        // of the background.
        showAd();
        assertEquals(View.VISIBLE, dialog().getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, dialog().getLayoutParams().width);
        assertEquals(Arrays.asList(8), mStatus);
        assertTrue(GameEntry.ActivityMgr().getNotEnterBackground());
        TextView time = find(R.id.splashTxtTime);
        View close = find(R.id.splashBtnClose);
        idle(4000);
        // After 4000 ms, 13 − 4 = 9 seconds remain, and the close button is still hidden.
        assertEquals("9", time.getText().toString());
        assertEquals(View.INVISIBLE, close.getVisibility());
        idle(1000);
        // At 5000 ms, 8 seconds remain, and the close button appears.
        assertEquals(View.VISIBLE, close.getVisibility());
        idle(8000);
        assertEquals(View.GONE, dialog().getVisibility());
        // At 13000 ms the countdown ends: the dialog hides, status 15 follows, and the close event
        // carries nf_time 13 with nf_status 1.
        assertEquals(Arrays.asList(8, 15), mStatus);
        page().onAdShow("b");
        idle(0);
        // An AutoShow after the close logs only its splashWebAdShow event; the listener hears
        // nothing more.
        assertEquals(Arrays.asList(8, 15), mStatus);
        assertEquals("[{nf_name=splashWebAdShow, nf_value=a},"
                + " {nf_code=1, nf_name=splashShow, nf_status=0, nf_type=0, nf_value=AutoShow},"
                + " {nf_code=2, nf_name=splashShow, nf_status=0, nf_type=1, nf_value=Show},"
                + " {nf_name=splashClose, nf_status=1, nf_time=13, nf_value=Close},"
                + " {nf_name=splashWebAdShow, nf_value=b}]", events());
    }

    @Test
    public void blockedAdsKeepEveryShowHidden() {
        init(null);
        // With ad blocking on, neither the page's shows nor the host's request reveal the dialog.
        // The AutoShow is reported with nf_status 1.
        GameEntry.UserMgr().setAdBlockingStatus(true);
        page().onAdShow("a");
        page().onAdShow("b");
        idle(0);
        showAd();
        assertEquals(View.GONE, dialog().getVisibility());
        assertEquals(Collections.emptyList(), mStatus);
        assertTrue(events().endsWith("{nf_code=1, nf_name=splashShow, nf_status=1, nf_type=0, nf_value=AutoShow}]"));
    }

    // Job 4: the close button hides, reloads the URL, tells the listener, releases the background.
    @Test
    public void closeButtonHidesReloadsAndReleasesBackground() {
        init(null);
        showAd();
        showAd();
        // A second show request while the splash is up does not notify the listener again.
        assertEquals(Arrays.asList(8), mStatus);
        // Loading a blank page first makes the reload of GP_URL on close observable.
        web().loadUrl("about:blank");
        mEvents.clear();
        idle(1000);
        find(R.id.splashBtnClose).performClick();
        assertEquals(View.GONE, dialog().getVisibility());
        assertEquals(GP_URL, shadowOf(web()).getLastLoadedUrl());
        assertEquals(Arrays.asList(8, 15), mStatus);
        assertEquals(15, mType); // the web splash's ad type
        assertTrue(!GameEntry.ActivityMgr().getNotEnterBackground());
        // Closed 1000 ms into the countdown, so nf_time is 13 − 1 = 12, with nf_status 0 for a
        // manual close.
        assertEquals("[{nf_name=splashClose, nf_status=0, nf_time=12, nf_value=Close}]", events());
        // 14000 ms later there is still no further listener call, so the countdown stopped with
        // the close.
        idle(14000);
        assertEquals(Arrays.asList(8, 15), mStatus);
    }

    // Job 5: links off the splash host open in a browser (http/https only); page calls tracked.
    @Test
    public void offHostLinkOpensBrowserAndPageCallsAreTracked() {
        String url = "https://ads.example.org/s.html";
        // A remote ad_splash_url is loaded and also saved under SplashAdUrl for later launches.
        init("{\"ad_splash_url\":\"" + url + "\"}");
        assertEquals(url, shadowOf(web()).getLastLoadedUrl());
        assertEquals(url, NFSetting.GetString(SplashAdMgr.SplashAdUrl));
        mEvents.clear();
        // A link on the splash host returns true, which keeps the WebView from loading it.
        assertTrue(client().shouldOverrideUrlLoading(web(), request("https://ads.example.org/next.html")));
        client().shouldOverrideUrlLoading(web(), request("market://details?id=x"));
        client().shouldOverrideUrlLoading(web(), request("https://shop.example.com/item"));
        idle(0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://shop.example.com/item", intent.getDataString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Two of the three links count as clicks with status 9 each, yet only the off-host https
        // link starts an activity; the market link opens nothing.
        assertEquals(Arrays.asList(9, 9), mStatus);
        // Page calls are reported under their own names, with the argument as nf_value.
        page().onAdReqs("r");
        page().onAdResp("p");
        assertEquals("[{nf_name=splashClick, nf_value=Click}, {nf_name=splashClick, nf_value=Click},"
                + " {nf_name=splashWebAdReqs, nf_value=r}, {nf_name=splashWebAdResp, nf_value=p}]", events());
    }

    // Job 6: pause stops the countdown, resume continues it; another ad holds the splash back.
    @Test
    public void pauseResumesCountdownAndOtherAdHoldsSplashBack() {
        init(null);
        // While another ad is showing, the splash holds back both the page's shows and the host's
        // request.
        SplashAdMgr.getInstance().OtherAdShowClose(true);
        page().onAdShow("a");
        page().onAdShow("b");
        showAd();
        SplashAdMgr.getInstance().OtherAdShowClose(false);
        idle(2900);
        showAd();
        // 2900 ms after the other ad closed, a show request is still ignored.
        assertEquals(Collections.emptyList(), mStatus);
        idle(100);
        // At 3000 ms the request is accepted, so the hold lasts three seconds after the other ad
        // closes.
        showAd();
        assertEquals(Arrays.asList(8), mStatus);
        TextView time = find(R.id.splashTxtTime);
        idle(3000);
        assertEquals("10", time.getText().toString());
        mController.pause();
        idle(5000);
        // While paused, 5000 ms pass with the countdown still at 10.
        assertEquals("10", time.getText().toString());
        mController.resume();
        idle(2000);
        // Resumed for 2000 ms, the countdown goes from 10 to 8. At 8 remaining the close button
        // shows, as in the countdown test.
        assertEquals("8", time.getText().toString());
        assertEquals(View.VISIBLE, find(R.id.splashBtnClose).getVisibility());
    }
}
