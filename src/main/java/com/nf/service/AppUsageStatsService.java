/*
 * Reads this app's usage-access state and the system's usage statistics, and reports them as JSON
 * strings for given package names. getAppUsageList fetches the UsageStatsManager once and caches
 * it in the shared singleton, then queries from this app's first install time up to now.
 * getAppUseTime, getAppsLastUseTime and getAppsUseTime each check the permission first and return
 * an empty string if it is missing. They then fold the returned buckets per package by summing
 * foreground time or keeping the latest use time. requestAppUsagePermission opens the settings
 * screen where the user can grant the usage-access permission.
 */
package com.nf.service;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUsageStatsService {

    /**
     * Null until the first getAppUsageList call; its null state also decides whether
     * mSelfPackageInfo is loaded, so both are fetched together only once.
     */
    private UsageStatsManager mUsageStatsManager = null;
    private String mTag = "AppUsageStatsService";
    private static AppUsageStatsService mInstance = null;

    /**
     * Created on first call and then shared, so the cached manager and package info serve every
     * caller.
     */
    public static AppUsageStatsService getInstance() {
        if (mInstance == null) {
            mInstance = new AppUsageStatsService();
        }
        return mInstance;
    }

    /**
     * Supplies firstInstallTime, used as the start of the usage query window.
     */
    private PackageInfo mSelfPackageInfo = null;

    /*
     * 检查权限
     */
    public boolean checkAppUsagePermission(Context context) {
        // Below API 23 no AppOps check is made and access is reported as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());

        // Only MODE_ALLOWED counts; any other mode, MODE_DEFAULT included, yields false.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    // 检查目标应用是否存在
    public boolean checkInstalled(Context context, String packageName) {
        if (null == context || null == packageName) {
            return false;
        }

        boolean installed = false;
        try {
            // Only the lookup's success matters: the returned info is discarded, and
            // NameNotFoundException means the package is absent.
            context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_GIDS);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    // 获取列表
    public List<UsageStats> getAppUsageList(Context context) {
        // The first call fills both cached fields. If reading this app's own package info fails,
        // the error is only printed and mSelfPackageInfo stays null.
        if (mUsageStatsManager == null) {
            mUsageStatsManager =
                    (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            try {
                mSelfPackageInfo =
                        context.getPackageManager().getPackageInfo(context.getPackageName(),
                                PackageManager.GET_GIDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long time = System.currentTimeMillis();
        // INTERVAL_BEST may return several buckets for the same package across the window, which
        // is why the callers below sum or take the maximum per name.
        List<UsageStats> usageStatsList =
                mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST,
                        mSelfPackageInfo.firstInstallTime, time);
        return usageStatsList;
    }

    /* 获取目标应用使用情况 */
    public String getAppUseTime(Context context, String packageName) {
        // The empty string marks bad input or no permission, while "{}" means permission is
        // granted but nothing matched.
        if (context == null || packageName == null || !checkAppUsagePermission(context)) {
            return "";
        }

        JSONObject mainObj = new JSONObject();

        List<UsageStats> usageStatsList = this.getAppUsageList(context);
        if (usageStatsList.size() == 0) {
            return mainObj.toString();
        }

        try {
            for (int i = 0; i < usageStatsList.size(); i++) {
                UsageStats usageStats = usageStatsList.get(i);
                if (!usageStats.getPackageName().equals(packageName)) {
                    continue;
                }
                long timeTotal = usageStats.getTotalTimeInForeground();
                long lastUsed = usageStats.getLastTimeUsed();
                // The presence of "package_name" marks that an earlier bucket matched. For
                // example, buckets of 1000 ms and 500 ms, last used at 10 and 20, give time_total
                // 1500 and last_used 20.
                if (mainObj.has("package_name")) {
                    timeTotal += mainObj.getLong("time_total");
                    if (lastUsed > mainObj.getLong("last_used")) {
                        mainObj.put("last_used", lastUsed);
                    }
                } else {
                    mainObj.put("package_name", usageStats.getPackageName());
                    mainObj.put("last_used", lastUsed);
                }
                mainObj.put("time_total", timeTotal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mainObj.toString();
    }

    /* 获取指定应用最后使用时间 */
    public String getAppsLastUseTime(Context context, String packageNames) {
        if (context == null || packageNames == null || !checkAppUsagePermission(context)) {
            return "";
        }

        // Runs the system queries under this process's identity instead of an incoming Binder
        // caller's; restored just before returning.
        long originId = Binder.clearCallingIdentity();

        Map<String, Long> resultMap = new HashMap<>();

        List<UsageStats> usageStatsList = this.getAppUsageList(context);

        // Quotes are stripped before splitting on '|', so "\"a|b\"" becomes a and b. Every name is
        // seeded with 0, so packages with no stats still appear with last_used 0, and repeated
        // names collapse to one entry.
        packageNames = packageNames.replace("\"", "");
        String[] packageList = packageNames.split("\\|");
        for (int i = 0; i < packageList.length; i++) {
            if (!resultMap.containsKey(packageList[i])) {
                resultMap.put(packageList[i], 0L);
            }
        }

        if (usageStatsList.size() != 0) {
            try {
                for (int i = 0; i < usageStatsList.size(); i++) {
                    UsageStats usageStats = usageStatsList.get(i);
                    for (int j = 0; j < packageList.length; j++) {
                        if (!usageStats.getPackageName().equals(packageList[j])) {
                            continue;
                        }
                        long timeLast = usageStats.getLastTimeUsed();
                        if (timeLast > resultMap.get(usageStats.getPackageName())) {
                            resultMap.put(usageStats.getPackageName(), timeLast);
                        }
                        // Once a bucket's package matches a requested name, the remaining names
                        // need not be checked.
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // HashMap iteration gives no fixed order, so the array order can vary between calls.
        JSONArray jsonArray = new JSONArray();
        try {
            for (Map.Entry<String, Long> entry : resultMap.entrySet()) {
                String appName = entry.getKey();
                long time = entry.getValue();
                JSONObject tempJson = new JSONObject();
                tempJson.put("package_name", appName);
                tempJson.put("last_used", time);

                jsonArray.put(tempJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Binder.restoreCallingIdentity(originId);
        return jsonArray.toString();
    }

    /* 获取指定应用总所用时间 */
    public String getAppsUseTime(Context context, String packageNames) {
        if (context == null || packageNames == null || !checkAppUsagePermission(context)) {
            return "";
        }

        long originId = Binder.clearCallingIdentity();

        Map<String, Long> resultMap = new HashMap<>();

        List<UsageStats> usageStatsList = this.getAppUsageList(context);

        // Unlike getAppsLastUseTime, quotes are not stripped and names are not pre-seeded, so only
        // packages that have buckets appear. For "a|b" with buckets for a of 100 and 200, the
        // result is [{"package_name":"a","time_total":300}].
        String[] packageList = packageNames.split("\\|");

        if (usageStatsList.size() != 0) {
            try {
                for (int i = 0; i < usageStatsList.size(); i++) {
                    UsageStats usageStats = usageStatsList.get(i);
                    for (int j = 0; j < packageList.length; j++) {
                        if (!usageStats.getPackageName().equals(packageList[j])) {
                            continue;
                        }
                        long timeTotal = usageStats.getTotalTimeInForeground();
                        if (resultMap.containsKey(usageStats.getPackageName())) {
                            timeTotal += resultMap.get(usageStats.getPackageName());
                        }
                        resultMap.put(usageStats.getPackageName(), timeTotal);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        JSONArray jsonArray = new JSONArray();
        try {
            for (Map.Entry<String, Long> entry : resultMap.entrySet()) {
                String appName = entry.getKey();
                long time = entry.getValue();
                JSONObject tempJson = new JSONObject();
                tempJson.put("package_name", appName);
                tempJson.put("time_total", time);

                jsonArray.put(tempJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Binder.restoreCallingIdentity(originId);
        return jsonArray.toString();
    }

    /* 请求获取应用权限 */
    public void requestAppUsagePermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // NEW_TASK lets startActivity work from a non-Activity context. A missing settings screen
        // is only logged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.i(mTag, "Start usage access settings activity fail!");
        }
    }
}
