/*
 * Tests FirebaseManager as the app starts it: each test hosts a fresh BaseAppActivity, runs Init
 * with the XML defaults and a callback that records the config list and forwards it to Unity, then
 * clears the analytics log so assertions see only that test's events. The tests check that
 * defaults reach the callback, the Unity message and the value readers, and that custom events,
 * user properties, AdMob revenue and consent settings land in analytics.
 */
package com.nf.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alibaba.fastjson2.JSON;
import com.google.android.gms.ads.AdValue;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;
import com.nf.CallBreakThree.R;
import com.nf.admob.AdmobMgr;
import com.nf.analytics.FBBase;
import com.nf.base.BaseAppActivity;
import com.nf.cmp.CMPMgr;
import com.nf.constant.CallBackStatus;
import com.nf.constant.ParamValues;
import com.nf.entry.GameEntry;
import com.nf.event.EventTrack;
import com.nf.model.FBCData;
import com.nf.model.NFList;
import com.nf.service.PushMessageToUnity;
import com.nf.util.NFBundle;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseManagerTest {
    private ActivityController<BaseAppActivity> mHost;
    /**
     * Each config list the Init callback has received, in order; a single Init should give exactly
     * one.
     */
    private final List<NFList<FBCData>> mCallbacks = new ArrayList<>();
    private FirebaseAnalytics mAnalytics;

    @Before
    public void setUp() {
        mHost = Robolectric.buildActivity(BaseAppActivity.class).setup();
        // Cleared so messages from the activity start are not mistaken for the config push.
        UnityPlayer.clearMessages();
        // As AppActivity.onCreate does.
        FirebaseManager.Init(R.xml.remote_config_defaults, fbcData -> {
            mCallbacks.add(fbcData);
            PushMessageToUnity.FireBaseRemoteConfigData(fbcData);
        });
        // Remote config delivery is posted to the main looper; idling runs it so the callback has
        // fired before any test body.
        shadowOf(Looper.getMainLooper()).idle();
        mAnalytics = FirebaseManager.instance.analytics;
        // Drops whatever setup logged, so counts and lookups see only the test's own events.
        mAnalytics.loggedNames.clear();
        mAnalytics.loggedParams.clear();
    }

    @After
    public void tearDown() {
        // Adapters drop the destroyed activity, so the next Init takes the new host.
        mHost.destroy();
    }

    /**
     * Returns the parameters of the first event with this name, and fails with the whole name list
     * if none was logged.
     */
    private Bundle logged(String name) {
        int i = mAnalytics.loggedNames.indexOf(name);
        assertTrue(name + " not logged: " + mAnalytics.loggedNames, i >= 0);
        return mAnalytics.loggedParams.get(i);
    }

    /**
     * Counts how many logged events carry exactly this name.
     */
    private int count(String name) {
        int n = 0;
        for (String s : mAnalytics.loggedNames) {
            if (s.equals(name)) n++;
        }
        return n;
    }

    @Test
    public void remoteConfigDefaultsReachCallbackUnityAndReaders() {
        assertEquals(1, mCallbacks.size());
        NFList<FBCData> list = mCallbacks.get(0);
        String[] keys = {ParamValues.FB_APP_UPDATE, ParamValues.Remote_StarFavorSplash,
                ParamValues.FB_EM_Revenue_Value, "lock_screen_time_double", ParamValues.Remote_PAM_Ad_Mediation_android};
        // The list must hold exactly these five keys in this order, as each entry is compared by
        // position.
        assertEquals(keys.length, list.mValue.size());
        FBBase fbBase = GameEntry.FBBase();
        // The FBBase reader from GameEntry is the manager instance itself, so getStrValue reads
        // the same config.
        assertSame(FirebaseManager.instance, fbBase);
        for (int i = 0; i < keys.length; i++) {
            FBCData data = list.mValue.get(i);
            assertEquals(keys[i], data.mKey);
            assertEquals(1, data.mSource); // in-app default ("Local data")
            // Each value the callback saw must equal what getStrValue reads for the same key.
            assertEquals(data.mValue, fbBase.getStrValue(keys[i]));
        }

        List<String> messages = UnityPlayer.getMessages();
        String sent = messages.get(messages.size() - 1);
        // Unity gets the list's toString inside a call named by the config method; the JSON parse
        // below confirms that text holds all five entries.
        assertTrue(sent, sent.endsWith("." + ParamValues.M_FireBaseRemoteConfigData + "(" + list + ")"));
        assertEquals(keys.length, JSON.parseObject(list.toString()).getJSONArray("mValue").size());
    }

    @Test
    public void firebaseEventsRevenueAndConsentReachAnalytics() {
        // The game's onEventCount / onTrack / onEventUserProperty: JniServiceTest.
        GameEntry.Event().push(EventTrack.FirebaseEvent, "UserProperty", "level", "7");
        assertEquals("7", mAnalytics.userProperties.get("level"));
        GameEntry.Event().pushTrackNBundle(EventTrack.FirebaseEvent, "bundle_event", NFBundle.Create("k", "v"));
        assertEquals("v", logged("bundle_event").getString("k"));

        // Three AdMob paid events of 0.004: each logs Ad_Impression_Revenue (no ad_impression for
        // admob); the sum is sent as Total_Ads_Revenue_001 once it reaches 0.01.
        for (int i = 0; i < 3; i++) {
            // 4000 micros is 0.004 in currency units; the third call raises the running sum to
            // 0.012, the first total at or above 0.01.
            AdmobMgr.Revenue(CallBackStatus.CALL_Revenue, 2, new AdValue(0, "USD", 4000), "unit", "net", null, "place");
            assertEquals(i == 2 ? 1 : 0, count("Total_Ads_Revenue_001"));
        }
        assertEquals(3, count("Ad_Impression_Revenue"));
        assertEquals(0, count(FirebaseAnalytics.Event.AD_IMPRESSION));
        // logged returns the first match, so this is a single impression's value.
        assertEquals(0.004, logged("Ad_Impression_Revenue").getDouble(FirebaseAnalytics.Param.VALUE), 1e-9);
        // The total carries the whole sum of 0.012, not just the last impression.
        assertEquals(0.012, logged("Total_Ads_Revenue_001").getDouble(FirebaseAnalytics.Param.VALUE), 1e-6);

        // The consent form writes the IAB TCF purposes; consent mode and the pop events follow.
        PreferenceManager.getDefaultSharedPreferences(mHost.get()).edit()
                .putString("IABTCF_PurposeConsents", "1010001111").commit();
        UserMessagingPlatform.consentRequired = true;
        // Source 0 and no callback; Init reads the stored purpose string and sets consent mode on
        // analytics.
        CMPMgr.Init(mHost.get(), 0, null);
        assertEquals(ConsentStatus.GRANTED, mAnalytics.consent.get(ConsentType.AD_STORAGE));
        assertEquals(ConsentStatus.GRANTED, mAnalytics.consent.get(ConsentType.AD_USER_DATA));
        assertEquals(ConsentStatus.DENIED, mAnalytics.consent.get(ConsentType.AD_PERSONALIZATION));
        assertEquals(ConsentStatus.GRANTED, mAnalytics.consent.get(ConsentType.ANALYTICS_STORAGE));

        // A string too short for a purpose denies it; the pop events (CMPMgrTest) are sent once.
        PreferenceManager.getDefaultSharedPreferences(mHost.get()).edit()
                .putString("IABTCF_PurposeConsents", "1").commit();
        // A second Init with source 1 must not add to the pop event counts checked below.
        CMPMgr.Init(mHost.get(), 1, null);
        assertEquals(ConsentStatus.GRANTED, mAnalytics.consent.get(ConsentType.AD_STORAGE));
        assertEquals(ConsentStatus.DENIED, mAnalytics.consent.get(ConsentType.AD_USER_DATA));
        assertEquals(ConsentStatus.DENIED, mAnalytics.consent.get(ConsentType.ANALYTICS_STORAGE));
        assertEquals(1, count("cmp_pop_show"));
        assertEquals(1, count("cmp_pop_status"));
    }
}
