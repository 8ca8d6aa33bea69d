/*
 * Tests the com.nf.jni bridge the game calls: each customMethod or customMethodByString type
 * either acts itself, answers a value, or hands the call to an event track, and the optional
 * JniBase delegate sees calls too. A recorder subscribed to every track turns each push into
 * "action(args)" text and the delegate logs what it receives, so each test compares those lists
 * after idling the main looper. Tracking calls are also checked against the Firebase analytics
 * log, and pay calls against a pay adapter.
 */
package com.nf.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.nf.base.BaseAppActivity;
import com.nf.CallBreakThree.R;
import com.nf.entry.GameEntry;
import com.nf.event.EventTrack;
import com.nf.event.NFEvent;
import com.nf.event.OnEventAction;
import com.nf.firebase.FirebaseManager;
import com.nf.pay.PayBase;
import com.nf.util.NFBundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JniServiceTest {
    /**
     * Pushes seen by mRecorder, drained by events().
     */
    private final List<String> mEvents = new ArrayList<>();
    /**
     * Calls reaching the delegate or the test pay adapter, in arrival order.
     */
    private final List<String> mCalls = new ArrayList<>();
    /**
     * Returned from every data request; null until a test sets it.
     */
    private Object mAnswer;
    private BaseAppActivity mActivity;

    /** Every push to the tracks the bridge feeds, as "Track.action(args)"; getData gets mAnswer. */
    private final OnEventAction mRecorder = new OnEventAction() {
        @Override
        public void onEventAction(NFEvent event) {
            StringBuilder sb = new StringBuilder();
            // Takes five arguments; trailing nulls are cut by the regex and the leading comma by
            // replaceFirst, so ",a,null,null,null,null" prints as "a" and no arguments as empty
            // parentheses.
            for (int i = 0; i < 5; i++) {
                Object arg = event.getObject(i);
                // A bundle prints as its sorted keys, so the text does not depend on map order.
                sb.append(',').append(arg instanceof NFBundle ? keys(((NFBundle) arg).mBundle) : String.valueOf(arg));
            }
            mEvents.add(event.mEventAction + "(" + sb.toString().replaceAll("(,null)+$", "").replaceFirst(",", "") + ")");
        }

        @Override
        public Object onEventData(NFEvent event) {
            // Data requests are recorded the same way as pushes before the answer is returned.
            onEventAction(event);
            return mAnswer;
        }
    };

    /**
     * Delegate that records customMethod, onEventCount and toPay, and answers customMethodByString
     * with its type and param.
     */
    private final JniBase mDelegate = new JniBase() {
        @Override
        public void customMethod(String eventType, String param) {
            mCalls.add("custom " + eventType + ":" + param);
        }

        @Override
        public String customMethodByString(String eventType, String param) {
            return "delegate " + eventType + ":" + param;
        }

        @Override
        public void onEventCount(String eventName, NFBundle bundle) {
            mCalls.add("count " + eventName + keys(bundle.mBundle));
        }

        @Override
        public void toPay(int productId, int payType) {
            mCalls.add("toPay " + productId);
        }
    };

    /**
     * Formats a Bundle as {k=v,...} with keys sorted by TreeSet; the length check skips the comma
     * before the first pair.
     */
    private static String keys(Bundle bundle) {
        StringBuilder sb = new StringBuilder("{");
        for (String key : new TreeSet<>(bundle.keySet())) {
            sb.append(sb.length() > 1 ? "," : "").append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }

    @Before
    public void setUp() {
        // Resets GameEntry before each test so its modules bind to the new activity.
        GameEntry.onDestroy();
        mActivity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
        // The recorder joins every track, so any push the bridge makes is captured.
        for (EventTrack track : EventTrack.values()) {
            GameEntry.Event().subscribe(track, mRecorder);
        }
    }

    private List<String> events() {
        // Idles first, since some cases post their push to the main thread, then returns a copy
        // and clears the recorded list.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> copy = new ArrayList<>(mEvents);
        mEvents.clear();
        return copy;
    }

    @Test
    public void customMethodCasesDoWhatTheirCodeSays() {
        // The crash and perf logs: FBCrashlyticsTest, through this same entry.
        JniBase.setDelegate(mDelegate);
        JniService.customMethod("AdBlocking", "true");
        JniService.customMethod("AdBlocking", "");
        // The empty param leaves the earlier true in place.
        assertTrue(GameEntry.UserMgr().getAdBlockingStatus());
        JniService.customMethod("AdBlocking", "false");
        assertFalse(GameEntry.UserMgr().getAdBlockingStatus());

        // Privacy opens the web view on the configured URL; an unknown value opens nothing.
        JniService.customMethod("PrivacyPolicy", "Other");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, mActivity.findViewById(com.nf.common.core.R.id.main_webView));
        JniService.customMethod("PrivacyPolicy", "Privacy");
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = mActivity.findViewById(com.nf.common.core.R.id.main_webView);
        assertEquals("https://example.com/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());
        // OK takes the page out of the content, so the next open adds only its own.
        mActivity.findViewById(com.nf.common.core.R.id.btnAccept2).performClick();
        assertEquals(null, mActivity.findViewById(com.nf.common.core.R.id.main_webView));

        // No consent adapter: nothing happens; the delegate still sees every call.
        JniService.customMethod("CMPPolicy", "request");
        JniService.customMethod("SomethingNew", "x");
        assertEquals(Arrays.asList("custom AdBlocking:true", "custom AdBlocking:", "custom AdBlocking:false",
                "custom PrivacyPolicy:Other", "custom PrivacyPolicy:Privacy", "custom CMPPolicy:request",
                "custom SomethingNew:x"), mCalls);

        // The cases that only hand the call on, each to its track.
        String[][] pushes = {
                {"SubmitScore", "{\"type_int\":1,\"score_long\":50,\"callBackName\":\"cb\"}", "SubmitScore(,50,cb)"},
                {"LeaderboardScores", "{\"type_int\":1}", "LeaderboardScores(showAllLeaderboards)"},
                {"LeaderboardScores", "", "LeaderboardScores(showAllLeaderboards)"},
                {"LoadTopScores", "{}", "LeaderboardScores(loadTopScores,{})"},
                {"LoadCurrentPlayerScore", "", "LeaderboardScores(loadCurrentPlayerScore)"},
                {"LoadPlayerCenteredScores", "{}", "LeaderboardScores(loadPlayerCenteredScores,{})"},
                {"GetLeaderboardPlayIcon", "{}", "LeaderboardScores(getLeaderboardPlayIcon,{})"},
                {"ShowSavedGamesUI", "", "GPSavedGames(ShowSavedGamesUI)"},
                {"WriteSnapshot", "{}", "GPSavedGames(WriteSnapshot,{})"},
                {"ResolvedSnapshot", "{}", "GPSavedGames(ResolvedSnapshot,{})"},
                {"LoadSnapshot", "", "GPSavedGames(LoadSnapshot)"},
                {"GotoReview", "r", "GotoReview(r)"},
                {"LocalNotification", "t", "ShareText(t)"},
                {"ShowAutoDialog", "{}", "ShowAutoDialog({})"},
                {"GotoAutoPermission", "{}", "GotoAutoPermission({})"}};
        // Each row holds the type, its param and the single push it must produce, with the type as
        // the assertion message; LocalNotification pushes ShareText, the Load and icon types push
        // LeaderboardScores with their own name as first argument, and SubmitScore's JSON becomes
        // an empty first argument, the score and the callback name.
        for (String[] row : pushes) {
            JniService.customMethod(row[0], row[1]);
            assertEquals(row[0], Arrays.asList(row[2]), events());
        }
        // The three-part form without a delegate, as with one (EventMgrTest): the first part names
        // the track, the second the action.
        JniBase.setDelegate(null);
        JniService.customMethod("LocalNotification", "show", "n");
        assertEquals(Arrays.asList("show(n)"), events());
        JniBase.setDelegate(mDelegate);

        // JSON cases with a bad param stop before the delegate.
        mCalls.clear();
        JniService.customMethod("ShowAutoDialog", "not json");
        assertTrue(mCalls.isEmpty());
    }

    @Test
    public void customMethodByStringAnswers() {
        String camera = "{\"permission\":\"" + Manifest.permission.CAMERA + "\"}";
        assertEquals("false", JniService.customMethodByString("CheckPermission", camera));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("true", JniService.customMethodByString("CheckPermission", camera));
        // A JSON without a permission key answers "0" rather than "false".
        assertEquals("0", JniService.customMethodByString("CheckPermission", "{}"));

        assertEquals("1.0.0", JniService.customMethodByString("GetAppVersion", ""));
        assertEquals("feedback@example.com", JniService.customMethodByString("FeedbackEmail", ""));
        assertEquals("https://example.com/subscription_terms.html", JniService.customMethodByString("PrivacyPolicy", "Subscribe"));
        assertEquals("", JniService.customMethodByString("PrivacyPolicy", "Other"));
        // The level depends on the emulated device, so any of the three is accepted.
        assertTrue(Arrays.asList("0", "1", "2").contains(JniService.customMethodByString("GetDeviceLevel", "")));
        // With no consent form run, the status is "0".
        assertEquals("0", JniService.customMethodByString("CMPPolicy", "consentStatus"));
        // The missing path comes back as the text "null", not an empty string.
        assertEquals("null", JniService.customMethodByString("GetShareFilePath", ""));
        assertEquals("0", JniService.customMethodByString("CheckRomHadAutoStart", "{}"));

        // Drops earlier records, since CheckRomHadAutoStart is answered through a track and was
        // recorded too.
        mEvents.clear();
        // The param is the action asked of the ExitGame track.
        mAnswer = "bye";
        assertEquals("bye", JniService.customMethodByString("ExitGame", "now"));
        // The action is the param and no arguments follow, so it prints as "now()".
        assertEquals(Arrays.asList("now()"), events());
        // CheckRomHadAutoStart gets its answer from a track subscriber, so it now returns mAnswer
        // instead of "0".
        assertEquals("bye", JniService.customMethodByString("CheckRomHadAutoStart", "{}"));

        // Unknown types go to the delegate; without one the caller gets "0".
        JniBase.setDelegate(mDelegate);
        assertEquals("delegate Unknown:x", JniService.customMethodByString("Unknown", "x"));
        JniBase.setDelegate(null);
        assertEquals("0", JniService.customMethodByString("Unknown", "x"));
    }

    @Test
    public void tracksReachTheTrackersAndFirebase() throws Exception {
        // Sets up Firebase with the XML defaults and no callback, so tracking reaches analytics.
        FirebaseManager.Init(R.xml.remote_config_defaults, null);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(mActivity);
        JniBase.setDelegate(mDelegate);
        // Drains records from setup, so the first check sees only level_end.
        events();

        // The ShuShu flag is taken out; a won level_end counts a level for RBI.
        int start = analytics.loggedNames.size();
        // The recorded TrackJson keeps the original text with the extra flag, while analytics and
        // the delegate get the data without that key.
        JniService.onEventCount("level_end", "{\"success\":\"true\",\"lv\":\"3\",\"ShuShu\":\"true\"}");
        int n = analytics.loggedNames.size();
        assertEquals("level_end", analytics.loggedNames.get(start));
        assertEquals("{lv=3,success=true}", keys(analytics.loggedParams.get(start)));
        // The extra level_end, logged last, carries only nf_value=1.
        assertEquals("level_end", analytics.loggedNames.get(n - 1));
        assertEquals("{nf_value=1}", keys(analytics.loggedParams.get(n - 1)));
        assertEquals(Arrays.asList("TrackJson(level_end,{\"success\":\"true\",\"lv\":\"3\",\"ShuShu\":\"true\"})",
                "TrackJson(level_end,{\"success\":\"true\",\"lv\":\"3\",\"ShuShu\":\"true\"})"), events());

        // TrackType picks the trackers: 1 Firebase, 2/3/7 ShuShu and DataTower, 5 TalkingData and
        // BytePlus, 6 BytePlus; GameAnalytics gets every one.
        int logged = analytics.loggedNames.size();
        // TrackType is taken out of the data in every record, so buy carries only n.
        JniService.onTrack("buy", "{\"TrackType\":5,\"n\":2}");
        JniService.onTrack("tap", "{\"TrackType\":2}");
        JniService.onTrack("open", "");
        assertEquals(Arrays.asList("EventNormal(buy,{n=2},{\"n\":2})", "LogEvent_NFBundle(buy,{n=2})",
                "LogEvent_JSON(buy,{\"n\":2})", "EventNormal(tap,{},{})", "TrackJson(tap,{})", "TrackJson(tap,{})",
                "EventNormal(open,{})"), events());
        // Only the call without a TrackType reaches analytics, so a missing type goes to Firebase.
        assertEquals(Arrays.asList("open"), analytics.loggedNames.subList(logged, analytics.loggedNames.size()));
        // The delegate's onEventCount sees every tracking call, level_end already without the
        // extra flag.
        assertEquals(Arrays.asList("count level_end{lv=3,success=true}", "count buy{n=2}", "count tap{}", "count open{}"), mCalls);

        // The timer action and TrackType are read from the JSON; the remaining data goes out with
        // the action and the event name.
        JniService.onTrackTimer("play", "{\"TrackType\":2,\"TrackTimerAction\":\"start\",\"x\":1}");
        assertEquals(Arrays.asList("TrackTimerJson(start,play,{\"x\":1})", "TrackTimerJson(start,play,{\"x\":1})"), events());

        // User properties go out only after the game pushed its remote config data.
        JniService.onUserProperty("userSet", "{\"vip\":1}");
        assertEquals(0, events().size());
        // Once the config data is pushed, the earlier blocked property is not replayed; only later
        // calls are recorded.
        JniService.onPushRemoteConfigData("{\"ab\":\"b\"}");
        JniService.onUserProperty("userSet", "{\"vip\":1}");
        JniService.onUserProperty("userAdd", "{\"coins\":5}");
        assertEquals(Arrays.asList("UserPropertiesJson({\"vip\":1})", "UserPropertiesJson({\"vip\":1})",
                "UserPropertiesAddJson({\"coins\":5})", "UserPropertiesAddJson({\"coins\":5})"), events());

        // Sets the analytics user property and also pushes a bundle event carrying the raw value.
        JniService.onEventUserProperty("level", "12");
        assertEquals("12", analytics.userProperties.get("level"));
        assertEquals(Arrays.asList("LogEvent_NFBundle(level,12)"), events());
    }

    @Test
    public void payAndChannelReachTheirManagers() {
        // toPay buys through the pay adapter, then tells the delegate.
        GameEntry.Adapter().addAdapters("nf_google_pay", new PayBase() {
            @Override
            public void launchPayById(int payId) {
                mCalls.add("pay " + payId);
            }

            @Override
            public void Report_Pay_Valid_List() {
            }
        });
        JniBase.setDelegate(mDelegate);
        // The adapter buys first, then the delegate hears toPay; the JSON form reads payId and
        // reaches only the adapter.
        JniService.toPay(3, 1);
        JniService.toPay("{\"payId\":2,\"payType\":2}");
        assertEquals(Arrays.asList("pay 3", "toPay 3", "pay 2"), mCalls);

        // The channel that assets/property.tex names, from string lib_bi_channel.
        assertEquals("GooglePlay", JniService.getChannel());
    }
}
