/*
 * Tests AdmobMgr through the JniService bridge on the shared AdTestHost, using its recorded
 * analytics events and Unity messages. It covers which ad objects init creates and starts,
 * loading, checking, showing and closing by type and by config JSON, banner placement, fallbacks
 * for types without a unit, and where paid events go. Keys such as "3_2" name an object by type
 * and place index, as the int_pause check shows. Most steps wait through AdTestHost.pump because
 * loads and callbacks finish later.
 */
package com.nf.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson2.JSONObject;
import com.nf.ad.base.AdInterface;
import com.nf.analytics.AnalyticsBase;
import com.nf.analytics.model.AnalyticsModel;
import com.nf.common.core.R;
import com.nf.entry.GameEntry;
import com.nf.jni.JniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class AdmobMgrTest {

    /**
     * Pumps until every named ad object reports mIsLoaded, so the show calls that follow find a
     * ready ad.
     */
    private static void loaded(String... keys) {
        AdTestHost.pump(() -> {
            for (String key : keys) {
                if (!AdmobMgr.getInstance().GetAdObj(key).mIsLoaded) return false;
            }
            return true;
        });
    }

    @Test
    public void initCreatesConfiguredAdsStartsThemAndAsksForTheSplash() {
        AdTestHost.start(true);
        AdmobMgr mgr = AdmobMgr.getInstance();
        assertSame(mgr, GameEntry.Adapter().getAdBase("nf_ad"));
        // TreeSets compare the keys regardless of map order, so any missing or extra object fails
        // the test.
        assertEquals(new TreeSet<>(Arrays.asList("1_1", "2_1", "3_1", "3_2", "4_1", "7_1", "8_1", "9_1", "12_1")),
                new TreeSet<>(mgr.getAdMap().keySet()));
        // init must be logged before init_success; start has already waited for init_success to
        // appear.
        assertTrue(AdTestHost.events.indexOf("nf_ad_event:init") < AdTestHost.events.indexOf("nf_ad_event:init_success"));
        // Every object marked AutoInt is started and reports its first load.
        AdTestHost.pump(() -> {
            for (AdInterface ad : mgr.getAdMap().values()) {
                // An object counts as ready only when it is initialised and its type has an
                // AdStatusListen message starting "10@", the loaded status.
                if (!ad.mIsInit || AdTestHost.unity("AdStatusListen", ad.mType).stream().noneMatch(m -> m.startsWith("10@"))) {
                    return false;
                }
            }
            return true;
        });
        assertEquals(View.VISIBLE, AdTestHost.activity.findViewById(R.id.showAdInspector).getVisibility());
        // In debug mode init looks the advertising id up; the bridge answers it once known.
        AdTestHost.pump(() -> !JniService.uniqueIdentifier().isEmpty());
        // The splash asked for at init shows once loaded and reports its close.
        AdTestHost.pump(() -> AdTestHost.unity("AdStatusListen", 7).contains("15@splash_open"));
        // The splash_open place must show both the shown status (8) and the closed status (15).
        assertTrue(AdTestHost.unity("AdStatusListen", 7).contains("8@splash_open"));
    }

    @Test
    public void gameCallsLoadCheckShowAndCloseByTypeAndByConfigJson() {
        AdTestHost.start(true);
        AdmobMgr mgr = AdmobMgr.getInstance();
        loaded("2_1", "3_1", "3_2");
        // Traces a check, a show, the wait for close (15), the shown check (8), and a reload with
        // onLoadAd. It then pumps until checkAd answers true again.
        assertTrue(JniService.checkAd(3, "int_game_over"));
        JniService.showAd(3, "int_game_over");
        AdTestHost.pump(() -> AdTestHost.unity("AdStatusListen", 3).contains("15@int_game_over"));
        assertTrue(AdTestHost.unity("AdStatusListen", 3).contains("8@int_game_over"));
        JniService.onLoadAd(3, "int_game_over");
        AdTestHost.pump(() -> JniService.checkAd(3, "int_game_over"));

        // By config JSON the scene's place index picks the object: int_pause is index 2.
        assertTrue(JniService.CheckConfigAd("{\"mType\":3,\"mCpPlaceId\":\"int_pause\"}"));
        JniService.ShowConfigAd("{\"mType\":3,\"mCpPlaceId\":\"int_pause\"}");
        AdTestHost.pump(() -> AdTestHost.unity("AdStatusListen", 3).contains("15@int_pause"));
        // After the show by config, 3_2 carries int_pause and 3_1 keeps int_game_over, so the
        // config path left the first object's place alone.
        assertEquals("int_pause", mgr.GetAdObj("3_2").mPlaceId);
        assertEquals("int_game_over", mgr.GetAdObj("3_1").mPlaceId);

        // A banner goes to the bottom by type, to the given position by config, and comes off on close.
        JniService.showAd(2, "banner_main");
        AdTestHost.pump(() -> AdTestHost.unity("AdStatusListen", 2).contains("8@banner_main"));
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) AdTestHost.banner().getLayoutParams()).gravity);
        JniService.closeAd(2);
        AdTestHost.pump(() -> AdTestHost.unity("AdStatusListen", 2).contains("15@banner_main"));
        JniService.ShowConfigAd("{\"mType\":2,\"mCpPlaceId\":\"banner_main\",\"mPosX\":10,\"mPosY\":200}");
        AdTestHost.pump(() -> AdTestHost.banner() != null);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) AdTestHost.banner().getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(200, params.topMargin);
        JniService.CloseConfigAd("{\"mType\":2,\"mCpPlaceId\":\"banner_main\"}");
        AdTestHost.pump(() -> AdTestHost.banner() == null);
        // Loading by config starts the scene's object again: a load (19) and a loaded (10).
        int sent = AdTestHost.unity("AdStatusListen", 2).size();
        JniService.OnLoadConfigAd("{\"mType\":2,\"mCpPlaceId\":\"banner_main\"}");
        AdTestHost.pump(() -> AdTestHost.unity("AdStatusListen", 2).subList(sent, AdTestHost.unity("AdStatusListen", 2).size())
                .stream().anyMatch(m -> m.startsWith("10@")));

        // Types without a unit fall back: 16 -> 2, 17 -> 1, 14 -> 3; others give nothing.
        assertSame(mgr.GetAdObj("2_1"), mgr.GetAdObj(16, 1));
        assertSame(mgr.GetAdObj("1_1"), mgr.GetAdObj(17, 1));
        assertSame(mgr.GetAdObj("3_1"), mgr.GetAdObj(14, 1));
        // Type 5 has neither an object nor a fallback, so the lookup gives null and checkAd gives
        // false.
        assertNull(mgr.GetAdObj(5, 1));
        assertFalse(JniService.checkAd(5, "none"));
    }

    @Test
    public void paidEventsReachAnalyticsRbiAndPangle() {
        List<String> pangle = new ArrayList<>();
        // Registered before start so it is in place when the paid events arrive; only the
        // two-argument onEvent records anything.
        GameEntry.Adapter().addAdapters("nf_pangle_track", new AnalyticsBase() {
            public void onEvent(String event, org.json.JSONObject json) {
                pangle.add(event + ":" + json.optString("ad_unit_id") + ":" + json.optString("ad_format"));
            }
            public void onEvent(JSONObject eventData) { }
            public void onEvent(AnalyticsModel model) { }
            public void onEvent(String event) { }
            public void onEvent(String event, String key, String value) { }
            public void onRevenue(String currency, double revenue, Object extdata) { }
            public void onCustomRevenue(String event, String currency, double revenue, Object extdata) { }
        });
        AdTestHost.start(true);
        loaded("3_1", "4_1");
        // from limits the check to events logged after these shows, since the static host keeps
        // events from earlier tests.
        int from = AdTestHost.events.size();
        JniService.showAd(4, "rv_double_reward");
        JniService.showAd(3, "int_level_end");
        AdTestHost.pump(() -> AdTestHost.events.subList(from, AdTestHost.events.size()).contains("int_show"));
        assertTrue(AdTestHost.events.subList(from, AdTestHost.events.size()).containsAll(Arrays.asList("taichi:4:admob", "rv_show", "taichi:3:admob")));
        // nf_pangle_track must receive an AdRevenue event for each show, carrying the unit id and
        // the format, rewarded or interstitial.
        assertTrue(pangle.containsAll(Arrays.asList("AdRevenue:ca-app-pub-3940256099942544/5224354917:rewarded",
                "AdRevenue:ca-app-pub-3940256099942544/1033173712:interstitial")));
    }
}
