/*
 * Checks AppUsageStatsService against Robolectric's AppOps and UsageStatsManager fakes. Queries
 * answer only when usage access is allowed, and several buckets for one package are merged.
 */
package com.nf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Process;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

@RunWith(RobolectricTestRunner.class)
public class AppUsageStatsServiceTest {

    @Test
    public void usageQueriesNeedPermissionAndMergeBuckets() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUsageStatsService service = AppUsageStatsService.getInstance();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_DEFAULT counts as no usage access, so the permission check fails and getAppUseTime
        // returns an empty string. checkInstalled needs no permission.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        assertFalse(service.checkAppUsagePermission(app));
        assertEquals("", service.getAppUseTime(app, "com.game.a"));
        assertTrue(service.checkInstalled(app, app.getPackageName()));
        assertFalse(service.checkInstalled(app, "com.not.installed"));

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST, stats("com.game.a", 1000, 60000, 1500));
        // Two buckets for com.game.a: their foreground times add up to 90000, and last_used is the
        // later of 1500 and 1800, which is 1800.
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST, stats("com.game.a", 1000, 30000, 1800));
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST, stats("com.game.b", 1000, 5000, 1200));

        JSONObject a = new JSONObject(service.getAppUseTime(app, "com.game.a"));
        assertEquals(90000, a.getLong("time_total"));
        assertEquals(1800, a.getLong("last_used"));
        // A package with no buckets gives an empty object, not the empty string returned without
        // permission.
        assertEquals("{}", service.getAppUseTime(app, "com.none"));

        // Names are quoted and joined with |. Every requested package gets an entry, with
        // last_used 0 for com.none.
        JSONArray last = new JSONArray(service.getAppsLastUseTime(app, "\"com.game.b\"|\"com.none\""));
        assertEquals(2, last.length());
        for (int i = 0; i < last.length(); i++) {
            JSONObject o = last.getJSONObject(i);
            assertEquals(o.getString("package_name").equals("com.game.b") ? 1200 : 0, o.getLong("last_used"));
        }
        // Unquoted names are accepted here, but only packages with stats are listed, so com.none
        // is left out.
        JSONArray use = new JSONArray(service.getAppsUseTime(app, "com.game.a|com.none"));
        assertEquals(1, use.length());
        assertEquals(90000, use.getJSONObject(0).getLong("time_total"));
    }

    /**
     * Every bucket shares the end timestamp 2000, so only the package, first timestamp, foreground
     * time and last use differ.
     */
    private static android.app.usage.UsageStats stats(String pkg, long first, long total, long lastUsed) {
        return UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(first)
                .setLastTimeStamp(2000).setTotalTimeInForeground(total).setLastTimeUsed(lastUsed).build();
    }
}
