/*
 * Tests SingularMgr, which configures the Singular SDK from the app config, turns attribution and
 * deep links into user properties and stored settings, and forwards events, revenue, purchases and
 * ad revenue to the SDK. Before each test the activity is launched from the same Singular link,
 * and the static config, events, revenues and adRevenues on Singular are cleared, so each test
 * sees only what SingularMgr records. The record helper subscribes to GameEntry's event bus to
 * capture which user-property values are pushed.
 */
package com.nf.singular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nf.CallBreakThree.R;
import com.nf.ad.data.AdRevenueData;
import com.nf.analytics.AnalyticsBase;
import com.nf.base.BaseAppActivity;
import com.nf.constant.ParamValues;
import com.nf.entry.GameEntry;
import com.nf.event.EventTrack;
import com.nf.firebase.FirebaseManager;
import com.nf.model.DeepLinkData;
import com.nf.util.NFBundle;
import com.nf.util.NFSetting;
import com.singular.sdk.Singular;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingularMgrTest {
    private Activity activity;

    @Before
    public void launch() {
        // Every test launches from the same Singular link (the adapter keeps its first activity).
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.sng.link/a?_dl=game%3A%2F%2Fshop&_p=ref7"));
        activity = Robolectric.buildActivity(BaseAppActivity.class, intent).setup().get();
        // Singular's recorded state is static and outlives a test, so it is reset after each
        // launch.
        Singular.config = null;
        Singular.events.clear();
        Singular.revenues.clear();
        Singular.adRevenues.clear();
    }

    /** Values of key in the bundles pushed to track with action. */
    private static List<String> record(EventTrack track, String action, String key) {
        List<String> values = new ArrayList<>();
        // Subscribes before Init so values pushed during Init are caught; bundles whose action
        // differs are ignored.
        GameEntry.Event().subscribe(track, e -> {
            if (e.mEventAction.equals(action)) {
                values.add(((NFBundle) e.getObject()).mBundle.getString(key));
            }
        });
        return values;
    }

    @Test
    public void initStartsSdkAttributionMarksUserAndEventsReachSdk() {
        // Collects the attribution network each time it is pushed to DataTower as a once-only user
        // property.
        List<String> once = record(EventTrack.DataTower, "UserPropertiesOnceNBundle", ParamValues.UserAttribution);
        SingularMgr.Init();
        assertEquals("singular_sdk_key", Singular.config.apiKey);
        assertEquals("singular_sdk_secret", Singular.config.secret);
        // Without a dt id only app_version is a global property; the link test shows dt_id added
        // when one is passed.
        assertEquals("{app_version=1.0.0}", Singular.config.globalProperties.toString());
        // No link callback was given, so no link handler is configured.
        assertNull(Singular.config.linkHandler);

        Singular.config.deviceAttributionHandler.onDeviceAttributionInfoReceived(Collections.singletonMap("network", "Organic"));
        // An Organic network leaves UserAB as the empty string.
        assertEquals("", NFSetting.GetString(ParamValues.UserAB));
        Singular.config.deviceAttributionHandler.onDeviceAttributionInfoReceived(Collections.singletonMap("network", "Facebook"));
        // A paid network such as Facebook sets UserAB to C; both networks were still pushed, as
        // the once list shows.
        assertEquals("C", NFSetting.GetString(ParamValues.UserAB));
        assertEquals("[Organic, Facebook]", once.toString());
        // The setting table of nf_app.db holds the UserAttribution value, and its first row reads
        // Facebook, the latest network.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("nf_app.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT value FROM setting WHERE key = ?", new String[]{ParamValues.UserAttribution})) {
            c.moveToFirst();
            assertEquals("Facebook", c.getString(0));
        }

        // The game's and the billing adapter's calls, through the adapter as they find it.
        AnalyticsBase adapter = (AnalyticsBase) GameEntry.Adapter().getBase("nf_singular");
        adapter.onEvent("level_up");
        adapter.onEvent("win", "score", "10");
        adapter.onRevenue("USD", 1.5, null);
        adapter.onCustomRevenue("vip", "EUR", 2.0, null);
        ((SingularMgr) adapter).trackPurchase("USD", 0.99, "order-1");
        // An event without parameters records its name alone; a key and value are appended as a
        // JSON object.
        assertEquals("[level_up, win {\"score\":\"10\"}]", Singular.events.toString());
        // Each revenue records currency, amount and a third value; onCustomRevenue puts its name
        // first, and trackPurchase passes its order id as that third value.
        assertEquals("[USD 1.5 null, vip EUR 2.0 null, USD 0.99 order-1]", Singular.revenues.toString());
    }

    @Test
    public void linkCallbackResolvesLaunchLinkAndUpgradesAToB() {
        // Collects UserAB values as they are pushed to Firebase as user properties.
        List<String> ab = record(EventTrack.FirebaseEvent, "UserPropertiesNBundle", ParamValues.UserAB);
        List<DeepLinkData> links = new ArrayList<>();
        SingularMgr.Init("dt-42", obj -> links.add((DeepLinkData) obj));
        assertEquals("dt-42", Singular.config.globalProperties.get("dt_id"));
        assertEquals(1, links.size());
        assertEquals("game://shop", links.get(0).mDeeplink);
        assertEquals("ref7", links.get(0).mPassthrough);
        // UserAB was pushed first as A, then as B once the link resolved.
        assertEquals("[A, B]", ab.toString());
        assertEquals("B", NFSetting.GetString(ParamValues.UserAB));

        // B is final: a later paid attribution does not turn it into C.
        Singular.config.deviceAttributionHandler.onDeviceAttributionInfoReceived(Collections.singletonMap("network", "Facebook"));
        assertEquals("B", NFSetting.GetString(ParamValues.UserAB));
    }

    @Test
    public void withoutKeyNothingStarts() {
        // Removing lib_singular_secret from the Other section leaves Init without a key, so no
        // config is built.
        GameEntry.ConfigService().GetConfig().getJSONObject("Other").remove("lib_singular_secret");
        SingularMgr.Init();
        assertNull(Singular.config);
    }

    /**
     * Builds one AdMob revenue in USD for unit-1 and hands it to the nf_singular adapter, which
     * decides whether and how much to report.
     */
    private static void adRevenue(double revenue) {
        AdRevenueData data = new AdRevenueData();
        data.adPlatform = "AdMob";
        data.currency = "USD";
        data.revenue = revenue;
        data.adUnitId = "unit-1";
        ((AnalyticsBase) GameEntry.Adapter().getBase("nf_singular")).onEvent(data);
    }

    /**
     * Returns the ad_revenue values reported since the last call, in order, and clears them so the
     * next check starts empty.
     */
    private static String reported() {
        List<String> values = new ArrayList<>();
        Singular.adRevenues.forEach(d -> values.add(String.valueOf(d.values.get("ad_revenue"))));
        Singular.adRevenues.clear();
        return values.toString();
    }

    @Test
    public void adRevenueFollowsEcpmRules() {
        SingularMgr.Init();
        // No Firebase adapter: the value goes as it is; nothing at 0.
        adRevenue(0.002);
        adRevenue(0);
        assertEquals("[0.002]", reported());

        // After Firebase is initialized, the FB_EM_Revenue_Value default sets the rule. Here
        // ecpm_value1 0.8 scales the value: 0.002 × 0.8 = 0.0016.
        FirebaseManager.Init(R.xml.remote_config_defaults, data -> { });
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap(ParamValues.FB_EM_Revenue_Value, "{\"ecpm_value1\":0.8,\"ecpm_value2\":9}"));
        adRevenue(0.002);
        assertEquals("[0.0016]", reported());

        // A fresh launch reads the config again: ecpm_value2 is a threshold on value x 1000.
        SingularMgr.getInstance().dicValue = null;
        // With ecpm_value1 at 0 the value is sent unscaled but filtered. 0.002 × 1000 = 2 passes
        // the 1.5 threshold and goes as 0.002; 0.001 × 1000 = 1 falls below and is dropped.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap(ParamValues.FB_EM_Revenue_Value, "{\"ecpm_value1\":0,\"ecpm_value2\":1.5}"));
        adRevenue(0.002);
        adRevenue(0.001);
        assertEquals("[0.002]", reported());
    }
}
