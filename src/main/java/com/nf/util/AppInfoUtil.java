package com.nf.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.nf.entry.GameEntry;
import com.nf.event.EventTrack;
import com.nf.pool.thread.NFThreadPool;
import com.nf.util.debug.NFDebug;

/**
 * App facts: package, version, channel, resource flags and manifest meta-data, read through the
 * current activity (or the application ActivityMgr holds).
 */
public class AppInfoUtil {
    private static volatile String mAdvertisingId;

    static Context context() {
        Activity activity = GameEntry.ActivityMgr().getActivity();
        if (activity != null) {
            return activity.getApplicationContext();
        }
        return GameEntry.ActivityMgr().getApplication();
    }

    /**
     * Null while no activity or application is known.
     */
    public static String getPackageName() {
        Context context = context();
        return context != null ? context.getPackageName() : null;
    }

    private static PackageInfo packageInfo() {
        Context context = context();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            NFDebug.LogE("nf_common", e);
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        if (info == null) {
            return 0;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    /**
     * The string resource lib_bi_channel; "" when the app has none.
     */
    public static String GetChannelId() {
        Context context = context();
        if (context == null) {
            return "";
        }
        int id = context.getResources().getIdentifier("lib_bi_channel", "string", context.getPackageName());
        return id != 0 ? context.getString(id) : "";
    }

    /**
     * False when the resource is missing or no context is known.
     */
    public static boolean GetResBool(int resId) {
        Context context = context();
        if (context == null) {
            return false;
        }
        try {
            return context.getResources().getBoolean(resId);
        } catch (Exception e) {
            NFDebug.LogE("nf_common", e);
            return false;
        }
    }

    /**
     * An application meta-data value of the manifest as text; "" when absent.
     */
    public static String getMetaData(String key) {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            NFDebug.LogE("nf_common", e);
        }
        return "";
    }

    /**
     * A large or extra-large screen counts as a pad.
     */
    public static boolean IsPad(Activity activity) {
        if (activity == null) {
            return false;
        }
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The Google advertising id. The first call starts the lookup on a pool thread and returns "";
     * later calls return the id once it is known ("" when the lookup fails).
     */
    public static String GetAdvertisingId() {
        if (mAdvertisingId == null) {
            final Context context = context();
            if (context == null) {
                return "";
            }
            mAdvertisingId = "";
            NFThreadPool.Submit("GetAdvertisingId", () -> {
                try {
                    String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    mAdvertisingId = id != null ? id : "";
                    NFDebug.LogD("nf_common", "gaid:", mAdvertisingId);
                } catch (Exception e) {
                    NFDebug.LogW("nf_common", "GetAdvertisingId failed:", String.valueOf(e));
                }
            });
        }
        return mAdvertisingId;
    }

    /**
     * The DataTower id as the DataTower track answers it; "" when nothing answers.
     */
    public static String getDataTowerId() {
        Object id = GameEntry.Event().getData(EventTrack.DataTower, "getDataTowerId");
        return id != null ? id.toString() : "";
    }
}
