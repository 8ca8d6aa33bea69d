/*
 * Provides static logging on top of android.util.Log, where debug, warning and toast output appear
 * only when IsDebug is true, while error logging always reaches logcat. IsDebug is true once
 * SetDebug(true) is called, or otherwise whenever the user manager reports debug mode. Per-feature
 * switches read a device system property through SystemPropertiesUtil.read and cache the answer
 * for the process lifetime; the property names come from the config service. The many overloads
 * funnel into one LogD or LogW body that joins fragments with getLogString in a shared builder.
 * The LogStr family formats values only in debug mode.
 */
package com.nf.util.debug;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson2.JSON;
import com.nf.ad.AdManager;
import com.nf.ad.AdsStatus;
import com.nf.constant.CallBackStatus;
import com.nf.entry.GameEntry;
import com.nf.event.EventTrack;
import com.nf.model.ModelBase;
import com.nf.util.AppInfoUtil;
import com.nf.util.NFString;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NFDebug {
    /**
     * Set only by SetDebug; when true it forces debug on regardless of the user manager, and it is
     * the only thing that unlocks IsForcedDebugKey.
     */
    private static boolean mIsDebug;
    /**
     * Filled once per key by IsDebugKey and never cleared, so a property changed after its first
     * check is seen only after the process restarts.
     */
    private final static Map<String, Integer> mDebugKeyStates = new HashMap<String, Integer>();


    /**
     * The user manager is asked on every call unless SetDebug(true) was made, so its answer can
     * change at runtime, but it cannot switch off the forced flag.
     */
    public static boolean IsDebug() {
        return mIsDebug ? mIsDebug : GameEntry.UserMgr().getDebug();
    }

    public static boolean IsLogcat() {
        return IsDebugKey(Logcat);
    }

    public static boolean IsCMP() {
        return IsDebugKey(CMP);
    }

    public static boolean IsLogcatData() {
        return IsDebugKey(LogcatData);
    }

    public static boolean IsAdLog() {
        return IsDebugKey(AD);
    }

    public static boolean IsLogcatPool() {
        return IsDebugKey(LogcatPool);
    }

    /**
     * Unlike IsDebugKey, this needs SetDebug(true); user-manager debug mode alone yields false,
     * and then no property is read or cached.
     */
    public static boolean IsForcedDebugKey(String key) {
        return mIsDebug ? IsDebugKey(key) : false;
    }

    /**
     * Null or empty names are rejected before any lookup, so they never reach the cache or
     * getprop.
     */
    public static boolean IsDebugKey(String key) {
        if (NFString.IsNullOrEmpty(key))
            return false;
        // cached result per key: 1 = enabled, 2 = disabled
        if (mDebugKeyStates.containsKey(key) == false) {
            // read returns "" when getprop fails or prints nothing, so value is never null here
            // and a failed read caches the key as disabled.
            String value = SystemPropertiesUtil.read(key);
            // A property enables the key when it is set to VERBOSE, or to exactly this app's
            // package name.
            if (value.equals("VERBOSE") || value.equals(AppInfoUtil.getPackageName())) {
                mDebugKeyStates.put(key, 1);
                return true;
            } else {
                mDebugKeyStates.put(key, 2);
                return false;
            }
        } else {
            Integer value = mDebugKeyStates.get(key);
            // Any stored state other than 1, including null, counts as disabled.
            if (value == null || value != 1) {
                return false;
            } else {
                return true;
            }
        }
    }

    public static void LogI(String str) {
        Log.i("nf_common", str);
    }

    public static void LogI(String tag, String str) {
        Log.i(tag, str);
    }

    /**
     * Always written to logcat, even outside debug mode, prefixed with the class, method and line
     * of the stack frame at index 4.
     */
    public static void LogE(String str) {
        Log.e("nf_common", getLogString(str, null, null, null, null, null, null, null, null, null, null, null, true, 4));

    }

    /**
     * Sends the message only to the two event-tracking channels, not to logcat, and regardless of
     * debug mode.
     */
    public static void LogInfo(String str) {
        GameEntry.Event().push(EventTrack.FBCrashlytics, "LogNormal", str);

        GameEntry.Event().push(EventTrack.BuglyEvent, "LogNormal", str);
    }

    public static void LogE(String tag, String str) {
        Log.e(tag, getLogString(str, null, null, null, null, null, null, null, null, null, null, null, true, 4));
    }

    /**
     * Nothing happens when the exception or its message is null; otherwise the full stack trace
     * goes to logcat and the exception object itself is pushed to both event-tracking channels.
     */
    public static void LogE(String tag, Exception exception) {
        if (exception != null && exception.getMessage() != null) {
            Log.e(tag, Log.getStackTraceString(exception));

            GameEntry.Event().push(EventTrack.FBCrashlytics, "LogException", exception);

            GameEntry.Event().push(EventTrack.BuglyEvent, "LogException", exception);
        }
    }

    /**
     * These property names are fetched during class initialization, so GameEntry.ConfigService()
     * must already be usable when NFDebug is first touched.
     */
    public static final String AD = GameEntry.ConfigService().getOtherString("LogcatAd");

    public static final String LogcatData = GameEntry.ConfigService().getOtherString("LogcatData");

    public static final String CMP = GameEntry.ConfigService().getOtherString("LogcatCMP");

    public static final String Logcat = GameEntry.ConfigService().getOtherString("LogcatShow");

    public static final String LogcatPool = GameEntry.ConfigService().getOtherString("LogcatPool");

    /**
     * Builds into the shared builder from NFString.StringBuilder(), clearing it first, so the
     * result must be taken before other code reuses that builder. str1 is always appended, and a
     * null str1 becomes "null" per StringBuilder.append. str2 to str12 are skipped when null or
     * empty, and no separator is added between pieces.
     */
    protected static String getLogString(String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8,
                                         String str9, String str10, String str11, String str12, boolean addtrace, int depth) {

        NFString.StringBuilder().setLength(0);

        if (addtrace) {
            // depth indexes the current thread's stack trace, whose first entries are the
            // stack-walking calls themselves. Callers pass a depth meant to land on the frame that
            // called the public log method, so adding or removing a wrapper layer shifts which
            // frame is reported. A depth past the end of the trace would throw
            // ArrayIndexOutOfBoundsException.
            StackTraceElement ste = Thread.currentThread().getStackTrace()[depth];

            String clazz = ste.getClassName();
            String method = ste.getMethodName();
            int line = ste.getLineNumber();
            NFString.StringBuilder().append(clazz);
            NFString.StringBuilder().append(".");
            NFString.StringBuilder().append(method);
            // The label follows the method name with no separator, so a frame reads like
            // "com.nf.Foo.loadline:42".
            NFString.StringBuilder().append(("line:"));
            NFString.StringBuilder().append(line);
            NFString.StringBuilder().append("\n");
        }

        NFString.StringBuilder().append(str1);

        if (str2 != null) {
            if (!str2.isEmpty())
                NFString.StringBuilder().append(str2);
        }

        if (str3 != null) {
            if (!str3.isEmpty())
                NFString.StringBuilder().append(str3);
        }

        if (str4 != null) {
            if (!str4.isEmpty())
                NFString.StringBuilder().append(str4);
        }

        if (str5 != null) {
            if (!str5.isEmpty())
                NFString.StringBuilder().append(str5);
        }

        if (str6 != null) {
            if (!str6.isEmpty())
                NFString.StringBuilder().append(str6);
        }

        if (str7 != null) {
            if (!str7.isEmpty())
                NFString.StringBuilder().append(str7);
        }

        if (str8 != null) {
            if (!str8.isEmpty())
                NFString.StringBuilder().append(str8);
        }

        if (str9 != null) {
            if (!str9.isEmpty())
                NFString.StringBuilder().append(str9);
        }

        if (str10 != null) {
            if (!str10.isEmpty())
                NFString.StringBuilder().append(str10);
        }

        if (str11 != null) {
            if (!str11.isEmpty())
                NFString.StringBuilder().append(str11);
        }

        if (str12 != null) {
            if (!str12.isEmpty())
                NFString.StringBuilder().append(str12);
        }
        return NFString.StringBuilder().toString();
    }


    /**
     * Each LogD overload fills unused slots with null and forwards with isToast false;
     * getLogString then drops those nulls.
     */
    public static void LogD(String str1) {
        LogD("nf_common", str1, null, null, null, null, null, null, null, null, null, null, null, false);
    }

    public static void LogD(String tag, String str1) {
        LogD(tag, str1, null, null, null, null, null, null, null, null, null, null, null, false);
    }

    public static void LogD(String tag, String str1, String str2) {
        LogD(tag, str1, str2, null, null, null, null, null, null, null, null, null, null, false);
    }

    public static void LogD(String tag, String str1, String str2, String str3) {
        LogD(tag, str1, str2, str3, null, null, null, null, null, null, null, null, null, false);
    }

    public static void LogD(String tag, String str1, String str2, String str3, String str4) {
        LogD(tag, str1, str2, str3, str4, null, null, null, null, null, null, null, null, false);
    }

    public static void LogD(String tag, String str1, String str2, String str3, String str4, String str5) {
        LogD(tag, str1, str2, str3, str4, str5, null, null, null, null, null, null, null, false);
    }

    public static void LogD(String tag, String str1, String str2, String str3, String str4, String str5, String str6) {
        LogD(tag, str1, str2, str3, str4, str5, str6, null, null, null, null, null, null, false);
    }

    public static void LogD(String tag, String str1, String str2, String str3, String str4, String str5, String str6, String str7) {
        LogD(tag, str1, str2, str3, str4, str5, str6, str7, null, null, null, null, null, false);
    }

    public static void LogD(String tag, String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        LogD(tag, str1, str2, str3, str4, str5, str6, str7, str8, null, null, null, null, false);
    }

    public static void LogD(String tag, String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        LogD(tag, str1, str2, str3, str4, str5, str6, str7, str8, str9, null, null, null, false);
    }

    public static void LogD(String tag, String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10) {
        LogD(tag, str1, str2, str3, str4, str5, str6, str7, str8, str9, str10, null, null, false);
    }

    public static void LogD(String tag, String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11) {
        LogD(tag, str1, str2, str3, str4, str5, str6, str7, str8, str9, str10, str11, null, false);
    }

    public static void LogD(String tag, String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12) {
        LogD(tag, str1, str2, str3, str4, str5, str6, str7, str8, str9, str10, str11, str12, false);
    }

    /**
     * The message is assembled only when IsDebug is true, so outside debug mode the call costs
     * just that check. addtrace is false here, so the depth of 5 goes unused.
     */
    protected static void LogD(String tag, String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, String str12, boolean isToast) {
        if (IsDebug()) {
            String msg = getLogString(str1, str2, str3, str4, str5, str6, str7, str8, str9, str10, str11, str12, false, 5);
            Log.d(tag, msg);

            if (isToast) {
                // Toast variants also hand the same tag and message to the on-screen log window.
                GameEntry.showLogWindowManager(tag, msg);
            }
        }
    }

    /**
     * Same as LogD but with isToast true; these overloads start at two fragments.
     */
    public static void LogToast(String tag, String str1, String str2) {
        LogD(tag, str1, str2, null, null, null, null, null, null, null, null, null, null, true);
    }

    public static void LogToast(String tag, String str1, String str2, String str3) {
        LogD(tag, str1, str2, str3, null, null, null, null, null, null, null, null, null, true);
    }

    public static void LogToast(String tag, String str1, String str2, String str3, String str4) {
        LogD(tag, str1, str2, str3, str4, null, null, null, null, null, null, null, null, true);
    }

    public static void LogToast(String tag, String str1, String str2, String str3, String str4, String str5) {
        LogD(tag, str1, str2, str3, str4, str5, null, null, null, null, null, null, null, true);
    }

    public static void LogToast(String tag, String str1, String str2, String str3, String str4, String str5, String str6) {
        LogD(tag, str1, str2, str3, str4, str5, str6, null, null, null, null, null, null, true);
    }

    public static void LogToast(String tag, String str1, String str2, String str3, String str4, String str5, String str6, String str7) {
        LogD(tag, str1, str2, str3, str4, str5, str6, str7, null, null, null, null, null, true);
    }

    public static void LogToast(String tag, String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        LogD(tag, str1, str2, str3, str4, str5, str6, str7, str8, null, null, null, null, true);
    }

    public static void LogToast(String tag, String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        LogD(tag, str1, str2, str3, str4, str5, str6, str7, str8, str9, null, null, null, true);
    }

    public static void LogToast(String tag, String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10) {
        LogD(tag, str1, str2, str3, str4, str5, str6, str7, str8, str9, str10, null, null, true);
    }

    public static void LogToast(String tag, String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10,
                                String str11) {
        LogD(tag, str1, str2, str3, str4, str5, str6, str7, str8, str9, str10, str11, null, true);
    }


    /**
     * The one- and two-argument forms log the text as given, with no caller frame. Forms with
     * several fragments go through the ten-fragment LogW, which prefixes the caller frame.
     */
    public static void LogW(String str) {
        if (IsDebug())
            Log.w("nf_common", str);
    }

    public static void LogW(String tag, String str) {
        if (IsDebug())
            Log.w(tag, str);
    }

    public static void LogW(String tag, String str1, String str2) {
        LogW(tag, str1, str2, null, null, null, null, null, null, null, null);
    }

    public static void LogW(String tag, String str1, String str2, String str3) {
        LogW(tag, str1, str2, str3, null, null, null, null, null, null, null);
    }

    public static void LogW(String tag, String str1, String str2, String str3, String str4) {
        LogW(tag, str1, str2, str3, str4, null, null, null, null, null, null);
    }

    public static void LogW(String tag, String str1, String str2, String str3, String str4, String str5) {
        LogW(tag, str1, str2, str3, str4, str5, null, null, null, null, null);
    }

    public static void LogW(String tag, String str1, String str2, String str3, String str4, String str5, String str6) {
        LogW(tag, str1, str2, str3, str4, str5, str6, null, null, null, null);
    }

    public static void LogW(String tag, String str1, String str2, String str3, String str4, String str5, String str6, String str7) {
        LogW(tag, str1, str2, str3, str4, str5, str6, str7, null, null, null);
    }

    public static void LogW(String tag, String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        LogW(tag, str1, str2, str3, str4, str5, str6, str7, str8, null, null);
    }

    /**
     * Takes at most ten fragments; str11 and str12 are always null here.
     */
    public static void LogW(String tag, String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10) {
        if (IsDebug())
            Log.w(tag, getLogString(str1, str2, str3, str4, str5, str6, str7, str8, str9, str10, null, null, true, 5));
    }

    public static void LogV(String str) {
        if (IsDebug())
            Log.v("nf_common", str);
    }

    /**
     * With debug on, o must not be null because toString is called on it directly; with debug off,
     * null is returned without touching o.
     */
    public static String LogToStr(Object o) {
        if (IsDebug())
            return o.toString();

        return null;
    }

    /**
     * Outside debug mode each LogStr overload returns null without formatting, so building log
     * arguments is cheap when nothing will be logged. The overload is chosen by the argument's
     * static type.
     */
    public static String LogStr(int o) {
        if (IsDebug())
            return "" + o;
        return null;
    }

    public static String LogStr(boolean o) {
        if (IsDebug())
            return "" + Boolean.toString(o);
        return null;
    }


    /**
     * The boxed form returns null for a null value instead of unboxing it.
     */
    public static String LogStr(Long o) {
        if (IsDebug() && o != null)
            return "" + Long.toString(o);
        return null;
    }

    public static String LogStr(long o) {
        if (IsDebug())
            return "" + o;
        return null;
    }

    /**
     * Objects with no more specific overload are serialised to JSON by fastjson2, whereas a
     * ModelBase, a JSONObject or a Bundle uses its own string form.
     */
    public static String LogStr(Object o) {
        if (IsDebug() && o != null)
            return JSON.toJSONString(o);
        return null;
    }

    public static String LogStr(ModelBase o) {
        if (IsDebug() && o != null)
            return o.toString();
        return null;
    }

    public static String LogStr(JSONObject jobj) {
        if (IsDebug() && jobj != null)
            return jobj.toString();
        return null;
    }

    public static String LogStr(Bundle bundle) {
        if (IsDebug() && bundle != null)
            return String.valueOf(bundle);
        return null;
    }

    /**
     * Skips the lookup entirely outside debug mode and otherwise delegates the name to
     * AdManager.getAdTypeName.
     */
    public static String LogAdType(int adType) {

        if (IsDebug() == false)
            return null;

        return AdManager.getAdTypeName(adType);

    }

    /**
     * Returns null before the switch when not in debug mode. With debug on, a null status makes
     * the switch throw NullPointerException, and a constant without a case falls through to the
     * string form of status.
     */
    public static String LogCBStatus(CallBackStatus status) {
        if (IsDebug() == false)
            return null;

        switch (status) {
            case CALL_SUCCESS:
                return "Success";
            case CALL_FAILED:
                return "Failed";
            case CALL_SURE:
                return "Suer";
            case CALL_CANCEL:
                return "Cancel";
            case CALL_GO:
                return "Go";
            case CALL_LOAD_FAILED:
                return "LoadFailed";
            case CALL_ERROR:
                return "Error";
            case CALL_AD_SHOW:
                return "AdShow";
            case CALL_AD_CLICK:
                return "AdClick";
            case CALL_AD_LOADED:
                return "AdLoaded";
            case CALL_START:
                return "Start";
            case CALL_UPDATE:
                return "Update";
            case CALL_INVALID:
                return "Invalid";
            case CALL_SKIPPED:
                return "Skipped";
            case CALL_CLOSE:
                return "Close";
            case CALL_REQUEST_SHOW:
                return "RequestShow";
            case CALL_Revenue:
                return "Revenue";
            case CALL_AD_IMPRESSION:
                return "AdImpression";
            case CALL_AD_START_LOAD:
                return "AdStartLoad";
            case CALL_AD_COMPLETED:
                return "AdCompleted";
            case CALL_AD_DISPLAY_FAILED:
                return "AdDisplayFailed";
            case CALL_AD_SHOWED:
                return "AdShowed";
            default:
                break;
        }
        return "" + status;
    }

    /**
     * Follows the same pattern as LogCBStatus: null outside debug mode, a short label for listed
     * states, and the enum's string form otherwise.
     */
    public static String LogAdStatus(AdsStatus status) {

        if (IsDebug() == false)
            return null;
        switch (status) {
            case Ad_None:
                return "None";
            case Ad_Ready:
                return "Ready";
            case Ad_Show:
                return "Show";
            case Ad_Close:
                return "Close";
            case Ad_Failed:
                return "Failed";
            case Ad_Try:
                return "Try";
            case Ad_Click:
                return "Click";
            default:
                break;
        }
        return "" + status;
    }


    /**
     * Not gated by debug mode: 1 maps to local data, 2 to server data, and every other value,
     * including 0 and negatives, maps to the default label.
     */
    public static String LogSource(int value) {

        if (value == 1) {
            return "Local data";
        } else if (value == 2) {
            return "Server data";
        } else {
            return "Default value";
        }
    }

    /**
     * Setting this back to false clears only the forced flag, not the per-key property cache.
     */
    public static void SetDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }
}
