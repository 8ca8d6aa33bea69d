/*
 * Static entry points that let the game layer reach the Android side. String event names and JSON
 * text are turned into calls on GameEntry subsystems (the event bus through Event().push, ads,
 * payments, config, activity) and, where one is registered, on the delegate returned by
 * JniBase.getDelegate(). Most methods check that delegate for null and skip it when absent. The
 * tracking methods parse JSON into an NFBundle, send it to analytics tracks chosen by the event id
 * and track type, and recycle the bundle last. The only state kept here is the static
 * InitGameFished flag, which InitGame sets.
 */
package com.nf.jni;

import android.text.TextUtils;

import com.nf.analytics.GABase;
import com.nf.base.CMPBase;
import com.nf.constant.ParamValues;
import com.nf.entry.GameEntry;
import com.nf.event.EventTrack;
import com.nf.pay.PayBase;
import com.nf.util.AppInfoUtil;
import com.nf.util.DeviceThemis;
import com.nf.util.NFBundle;
import com.nf.util.NFString;
import com.nf.util.ScreenUtil;
import com.nf.util.debug.NFDebug;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JniService {
    /**
     * Set to true by InitGame and never cleared in this class.
     */
    public static boolean InitGameFished = false;

    public static boolean IsDebug(){
        return NFDebug.IsDebug();
    }

    public static void InitGame() {
        InitGameFished = true;
        NFDebug.LogD("nf_common","InitGame");
    }

    /**
     * Does nothing when no delegate is registered; the delay value is passed on unchanged.
     */
    public static void InitSdk(int delayTime) {
        NFDebug.LogD("nf_common","InitSdk");
        if(JniBase.getDelegate() != null){
            JniBase.getDelegate().InitSdk(delayTime);
        }
    }


    /**
     * Handles the event types it knows, then always forwards eventType and param to the delegate,
     * including unknown types that fall to default. Only JSONException is caught, and a throw
     * skips the delegate forwarding at the end. Other exceptions reach the caller.
     */
    public static void customMethod(final String eventType, final String param) {
        try {
            NFDebug.LogD("nf_common", "customMethod eventType:", eventType, ",param:", param);
            switch (eventType) {
                case "SubmitScore":
                    // Param must be JSON with score_long; type_int is read only when a delegate
                    // exists. Example: {"type_int":2,"score_long":1500,"callBackName":"cb"} pushes
                    // (GPGames, "SubmitScore", id mapped from 2, 1500L, "cb"). Without a delegate
                    // the id and callback stay "".
                    final JSONObject _data = new JSONObject(param);
                    {
                        String leaderBoardId = "";
                        String callBackName = "";
                        if (JniBase.getDelegate() != null) {
                            leaderBoardId = JniBase.getDelegate().getLeaderBoardId(_data.getInt("type_int"));
                            if (_data.has("callBackName")) {
                                callBackName = _data.getString("callBackName");
                            }
                        }
                        GameEntry.Event().push(EventTrack.GPGames,eventType,leaderBoardId, _data.getLong("score_long"),callBackName);
                    }
                    break;
                case "LeaderboardScores":
                    // Falls back to showAllLeaderboards when param is empty, when type_int is
                    // absent, when there is no delegate, or when the delegate maps the type to an
                    // empty id.
                    if (!NFString.IsNullOrEmpty(param)){
                        final JSONObject _dataLeaderboardId = new JSONObject(param);
                        String leaderBoardId = "";
                        if (_dataLeaderboardId.has("type_int") && JniBase.getDelegate() != null) {
                            leaderBoardId = JniBase.getDelegate().getLeaderBoardId(_dataLeaderboardId.getInt("type_int"));
                        }
                        if (NFString.IsNullOrEmpty(leaderBoardId)) {
                            GameEntry.Event().push(EventTrack.GPGames,eventType,"showAllLeaderboards");
                        }else{
                            GameEntry.Event().push(EventTrack.GPGames,eventType,"showLeaderboard", leaderBoardId);
                        }
                    }else{
                        GameEntry.Event().push(EventTrack.GPGames,eventType,"showAllLeaderboards");
                    }
                    break;
                case "LoadTopScores":
                    // This case and the three after it push under the fixed action
                    // "LeaderboardScores", not eventType. They pass the parsed JSON, or null when
                    // param is empty.
                    Object loadTopScores = NFString.IsNullOrEmpty(param)? null : new JSONObject(param);
                    GameEntry.Event().push(EventTrack.GPGames,"LeaderboardScores", "loadTopScores", loadTopScores);
                    break;
                case "LoadCurrentPlayerScore":
                    Object loadCurrentPlayerScore = NFString.IsNullOrEmpty(param)? null : new JSONObject(param);
                    GameEntry.Event().push(EventTrack.GPGames,"LeaderboardScores", "loadCurrentPlayerScore", loadCurrentPlayerScore);
                    break;
                case "LoadPlayerCenteredScores":
                    Object loadPlayerCenteredScores = NFString.IsNullOrEmpty(param)? null : new JSONObject(param);
                    GameEntry.Event().push(EventTrack.GPGames,"LeaderboardScores", "loadPlayerCenteredScores", loadPlayerCenteredScores);
                    break;
                case "GetLeaderboardPlayIcon":
                    Object getLeaderboardPlayIcon = NFString.IsNullOrEmpty(param)? null : new JSONObject(param);
                    GameEntry.Event().push(EventTrack.GPGames,"LeaderboardScores", "getLeaderboardPlayIcon", getLeaderboardPlayIcon);
                    break;
                case "ShowSavedGamesUI":
                    // The saved-game cases group under "GPSavedGames" and use the same
                    // empty-to-null rule for their JSON payload.
                    GameEntry.Event().push(EventTrack.GPGames,"GPSavedGames", "ShowSavedGamesUI");
                    break;
                case "WriteSnapshot":
                    Object writeSnapshot = NFString.IsNullOrEmpty(param)? null : new JSONObject(param);
                    GameEntry.Event().push(EventTrack.GPGames,"GPSavedGames", "WriteSnapshot", writeSnapshot);
                    break;
                case "ResolvedSnapshot":
                    Object resolvedSnapshot = NFString.IsNullOrEmpty(param)? null : new JSONObject(param);
                    GameEntry.Event().push(EventTrack.GPGames,"GPSavedGames", "ResolvedSnapshot", resolvedSnapshot);
                    break;
                case "LoadSnapshot":
                    Object loadSnapshot = NFString.IsNullOrEmpty(param)? null : new JSONObject(param);
                    GameEntry.Event().push(EventTrack.GPGames,"GPSavedGames", "LoadSnapshot", loadSnapshot);
                    break;
                case "GotoReview":
                    GameEntry.Event().push(EventTrack.GooglePlayCore, eventType, param);
                    break;
                case "LogException":
                    // The text becomes the message of a new Exception, so its stack trace is
                    // captured here and not where the game raised the error.
                    Exception exception = new Exception(param);
                    GameEntry.Event().push(EventTrack.FBCrashlytics,eventType ,exception);
                    break;
                case "LogExceptionStr":
                    GameEntry.Event().push(EventTrack.FBCrashlytics,eventType , param);
                    break;
                case "LogPerfStart":
                    GameEntry.Event().push(EventTrack.FBCrashlytics,eventType , param);
                    break;
                case "LogPerfStop":
                    GameEntry.Event().push(EventTrack.FBCrashlytics,eventType , param);
                    break;
                case "LogNormal":
                    GameEntry.Event().push(EventTrack.FBCrashlytics,eventType , param);
                    break;
                case "LocalNotification":
                    // The payload goes out under the action "ShareText" and not under eventType.
                    GameEntry.Event().push(EventTrack.LocalNotification,"ShareText" , param);
                    break;
                case "ShowSplashStatus":
                    // parseBoolean gives true only for "true" in any letter case; any other text,
                    // or null, gives false.
                    boolean shouldShow = Boolean.parseBoolean(param);
                    GameEntry.ActivityMgr().setShowSplashStatus(shouldShow);
                    break;
                case "checkSubs":
                    PayBase payChannel = GameEntry.Adapter().getPayBase();
                    if (payChannel != null) {
                        payChannel.checkSubscribeState();
                    }
                    break;
                case "AdBlocking":
                    // An empty param leaves the ad-blocking status unchanged. Any non-empty text
                    // other than "true" sets it to false.
                    if (!param.isEmpty()) {
                        GameEntry.UserMgr().setAdBlockingStatus(Boolean.parseBoolean(param));
                    }
                    break;
                case "ShowAutoDialog":
                    {
                        // Malformed JSON here throws JSONException, so the delegate call after the
                        // switch does not run for this event.
                        JSONObject json = new JSONObject(param);
                        GameEntry.Event().push(EventTrack.LocalNotification, "ShowAutoDialog", json);
                    }
                    break;
                case "GotoAutoPermission":
                    {
                        JSONObject json = new JSONObject(param);
                        GameEntry.Event().push(EventTrack.LocalNotification, "GotoAutoPermission", json);
                    }
                    break;
                case "PrivacyPolicy":
                    {
                        // A break inside this block leaves the switch, not the method, so the
                        // delegate forwarding below still runs.
                        if (GameEntry.ConfigService() == null) {
                            break;
                        }
                        String url = ""; 
                        // Only the two known values choose a config key. Any other param leaves
                        // url empty, and nothing is opened.
                        if (NFString.Equals(param, ParamValues.Subscribe)) {
                            url = GameEntry.ConfigService().getOtherString("lib_subscribe_url");
                        } else if (NFString.Equals(param, ParamValues.Privacy)) {
                            url = GameEntry.ConfigService().getOtherString("lib_privacy_policy");
                        }
                        if (TextUtils.isEmpty(url)) {
                            break;
                        }
                        GameEntry.ActivityMgr().openWebViewUrl(url , param);
                    }
                    break;
                case "CMPPolicy":
                    // Matching is by substring, and "request" is tested first. A param that
                    // contains both words only requests a consent update.
                    CMPBase cmpBase = (CMPBase) GameEntry.Adapter().getBase("nf_google_cmp");
                    if (cmpBase != null) {
                        if (param.contains("request")) {
                            cmpBase.requestConsentInfoUpdate(GameEntry.ActivityMgr().getActivity(), 1, null);
                        } else if (param.contains("reset")) {
                            cmpBase.reset();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Runs after every case that completed without a JSONException, so the delegate sees
            // each event even when it was already handled above.
            if(JniBase.getDelegate() != null){
                JniBase.getDelegate().customMethod(eventType, param);
            }
        } catch (JSONException e) {
            NFDebug.LogE("nf_common", "customMethod error:" + e.getMessage());
        }
    }

    /**
     * Returns a string result for the event. Any Exception thrown inside is logged and turned into
     * "0", so callers cannot tell a real "0" from a failure.
     */
    public static String customMethodByString(final String eventType, final String param) {
        String ret = "";
        try {
            NFDebug.LogD("nf_common", "customMethodByString eventType:", eventType, ",param:", param);
            switch (eventType) {
                case "ExitGame":{
                    // The event name itself is resolved as an EventTrack constant. A null result
                    // leaves ret as "".
                    Object dataObject = GameEntry.Event().getData(EventTrack.valueOf(eventType), param);
                    if (dataObject != null) {
                        ret = dataObject.toString();
                    }
                }
                    break;
                case "CheckPermission":
                    final JSONObject _data = new JSONObject(param);
                    final String permission = _data.getString("permission");
                    // Returns directly as "true" or "false". A missing "permission" key throws,
                    // and the method returns "0".
                    return CheckPermission(permission)? "true" : "false";
                case "GetShareFilePath":
                    // This is the four-letter text "null", not a null reference.
                    ret ="null";
                    break;
                case "GetAppVersion":
                    ret = getVersion();
                    break;
                case "CheckRomHadAutoStart":
                {
                    Object dataObject = GameEntry.Event().getData(EventTrack.LocalNotification, "GotoAutoPermission", param);
                    // A null result makes toString throw, and the catch below returns "0".
                    ret = dataObject.toString();
                }
                    break;
                case "PrivacyPolicy":{
                        // Unlike the void variant, this returns the configured URL and does not
                        // open it. With no config service or an unknown param it returns "".
                        if (GameEntry.ConfigService() == null) {
                            break;
                        }
                        String url = "";
                        if (NFString.Equals(param, ParamValues.Subscribe)) {
                            url = GameEntry.ConfigService().getOtherString("lib_subscribe_url");
                        } else if (NFString.Equals(param, ParamValues.Privacy)) {
                            url = GameEntry.ConfigService().getOtherString("lib_privacy_policy");
                        }
                        ret = url;
                    }
                    break;
                case "GetDeviceLevel":{
                        // The inner switch only logs. The returned value is the raw level as
                        // decimal text, and a level outside the three constants is returned
                        // without a log.
                        int deviceLevel = DeviceThemis.judgeDeviceLevel(GameEntry.ActivityMgr().getActivity());
                        switch (deviceLevel) {
                            case DeviceThemis.DEVICE_LEVEL_LOW:
                                NFDebug.LogD("nf_common", "DeviceThemis DeviceThemis.DEVICE_LEVEL_LOW");
                                break;
                            case DeviceThemis.DEVICE_LEVEL_MID:
                                NFDebug.LogD("nf_common", "DeviceThemis DeviceThemis.DEVICE_LEVEL_MID");
                                break;
                            case DeviceThemis.DEVICE_LEVEL_HIGH:
                                NFDebug.LogD("nf_common", "DeviceThemis DeviceThemis.DEVICE_LEVEL_HIGH");
                                break;
                        }
                        ret = String.valueOf(deviceLevel);
                    }
                    break;
                case "CMPPolicy":
                    CMPBase cmpBase = (CMPBase) GameEntry.Adapter().getBase("nf_google_cmp");
                    // Returns "Obtained" only when param is exactly "consentStatus" and consent
                    // has been obtained; every other case gives "0".
                    ret = "0";
                    if (cmpBase != null) {
                        if(NFString.Equals(param, "consentStatus") && cmpBase.isObtained()) {
                            ret = "Obtained";
                        }
                    }
                    break;
                case "FeedbackEmail":
                    // ConfigService is not null-checked here. A throw is caught below and yields
                    // "0".
                    ret = GameEntry.ConfigService().getOtherString("feedback_email");
                    break;
                case "FeedbackEmailPassword":
                    ret = GameEntry.ConfigService().getOtherString("feedback_email_app_password");
                    break;
                default:
                    // With no delegate this call throws, and the catch below returns "0".
                    ret = JniBase.getDelegate().customMethodByString(eventType, param);
                    break;
            }
        } catch (Exception e) {
            NFDebug.LogE("nf_common", e);
            return "0";
        }
        return ret;
    }

    /**
     * When a delegate is registered it gets the full call and the event bus is not used.
     */
    public static void customMethod(final String eventName,final String eventType, final String param) {
        if(JniBase.getDelegate() != null){
            JniBase.getDelegate().customMethod(eventName,eventType, param);
        }else{
            // With no delegate, eventName is used as the EventTrack name. An unknown name makes
            // valueOf throw IllegalArgumentException, which is not caught here.
            GameEntry.Event().push(EventTrack.valueOf(eventName), eventType, param);
        }
    }

    /**
     * Returns "" when the fallback lookup gives null.
     */
    public static String customMethodByString(final String eventName,final String eventType, final String param) {
        if(JniBase.getDelegate() != null){
            return JniBase.getDelegate().customMethodByString(eventName,eventType, param);
        }else{
            // Like the void variant above, eventName is the EventTrack name.
            Object dataObject = GameEntry.Event().getData(EventTrack.valueOf(eventName), eventType, param);
            if (dataObject != null) {
                return dataObject.toString();
            }
            return "";
        }
    }


    public static boolean isIphoneX() {
        // The result comes from ScreenUtil.hasNotchInScreen on the current activity.
        return ScreenUtil.hasNotchInScreen(GameEntry.ActivityMgr().getActivity());
    }

    public static boolean IsPad() {
        return AppInfoUtil.IsPad(GameEntry.ActivityMgr().getActivity());
    }

    /**
     * These getters pass straight through to AppInfoUtil, with nothing stored in this class.
     */
    public static String getChannel() {
        return AppInfoUtil.GetChannelId();
    }

    public static String getVersion() {
        return AppInfoUtil.getVersionName();
    }

    public static int getVersionCode() {
        return AppInfoUtil.getVersionCode();
    }

    public static String packageName() {
        return AppInfoUtil.getPackageName();
    }

    public static String uniqueIdentifier() {
        return AppInfoUtil.GetAdvertisingId();
    }

    public static String dataTowerId() {
        return AppInfoUtil.getDataTowerId();
    }


    @Deprecated
    public static void onEventCount(final String eventId, final String jsonData) throws JSONException {
        NFBundle bundle = NFBundle.Create();
        JSONObject param = null;
        boolean shushu = false;
        boolean success = false;
        if (!jsonData.isEmpty()) {
            param = new JSONObject(jsonData);
            Iterator<String> it = param.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = param.getString(key);
                // The ShuShu flag is left out of the bundle. It is matched by substring, so any
                // value that contains "true" turns it on.
                if(NFString.Equals(key,ParamValues.ShuShu) && value.contains("true")){
                    shushu = true;
                    continue;
                }
                bundle.putBundle(key,value);
            }
        }
        // The Facebook event goes out whenever that base exists, even when jsonData was empty and
        // the bundle has no entries.
        if (GameEntry.FBBase() != null) {// facebook
            GameEntry.FBBase().onEvent(eventId,bundle);
        }
        if(shushu){
            // Param still holds every original key, including the ShuShu flag, because only the
            // bundle skipped it.
            GameEntry.Event().push(EventTrack.ShuShuEvent,"TrackJson",eventId,param);
        }
        if(param != null){
            // success_bool has priority, and "success" is read only when success_bool is absent or
            // empty. Example: {"success_bool":"false","success":"true"} gives success false.
            String value = param.optString("success_bool");
            if(value.isEmpty()){
                value = param.optString("success");
            }
            success = NFString.Equals(value,"true");
        }

        //关卡结束并且通关时通知RBI
        if (eventId.equals(ParamValues.LevelEnd)) {
            if (param != null && success) {
                GameEntry.RBI().levelEnd();
            }
        }
        // Any id that contains "level_" is also sent to OppoTrackMgr with the raw param, which may
        // be null.
        if(eventId.contains("level_")){
            GameEntry.Event().push(EventTrack.OppoTrackMgr,"TrackJson",eventId,param);
        }
        if (JniBase.getDelegate() != null) {
            JniBase.getDelegate().onEventCount(eventId,bundle);
        }
        // Recycled only after the last call that receives the bundle.
        bundle.recycle();
    }

    /**
     * Track type defaults to 1 when jsonData is empty. Otherwise the TrackType key is required,
     * and getInt throws if it is missing. The key is removed before copying, so no consumer sees
     * it.
     */
    public static void onTrack(final String eventId, final String jsonData) throws JSONException {
        NFBundle bundle = NFBundle.Create();
        int trackType = 1;
        JSONObject param = null;
        if (!jsonData.isEmpty()) {
            param = new JSONObject(jsonData);
            trackType = param.getInt(ParamValues.TrackType);
            param.remove(ParamValues.TrackType);

            Iterator<String> it = param.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = param.get(key);
                bundle.putObject(key,value);
            }
        }
        // Only types 1 and 7 reach Facebook and the level-end notification.
        if (trackType == 1 || trackType == 7) {
            if (GameEntry.FBBase() != null) {// facebook
                GameEntry.FBBase().onEvent(eventId, bundle);
            }
            //关卡结束并且通关时通知RBI
            if (eventId.equals(ParamValues.LevelEnd)) {
                // optBoolean gives false when "success" is absent, so a level end without it does
                // not notify RBI.
                if (param != null && param.optBoolean("success")) {
                    GameEntry.RBI().levelEnd();
                }
            }
        }
        // GameAnalytics receives every tracked event, whatever the track type.
        GameEntry.Event().push(EventTrack.GameAnalytics,"EventNormal",eventId,bundle,param);
        if(eventId.contains("level_")){
            GameEntry.Event().push(EventTrack.OppoTrackMgr,"TrackJson",eventId,param);
        }
        // Routing table: types 2, 3 and 7 go to ShuShu and DataTower, type 5 goes to TalkingData
        // and BytePlus, and type 6 goes to BytePlus only. Other types get no extra push here.
        // Example: type 7 reaches Facebook, GameAnalytics, ShuShu and DataTower.
        switch (trackType) {
            case 2:
            case 3:
            case 7://上传数数 and DataTower
                GameEntry.Event().push(EventTrack.ShuShuEvent,"TrackJson",eventId,param);
                GameEntry.Event().push(EventTrack.DataTower,"TrackJson",eventId,param);
                break;
            case 5:{
                GameEntry.Event().push(EventTrack.TalkingData,"LogEvent_NFBundle",eventId,bundle);
                GameEntry.Event().push(EventTrack.BytePlusEvent,"LogEvent_JSON",eventId,param);
            }
            break;
            case 6:{
                GameEntry.Event().push(EventTrack.BytePlusEvent,"LogEvent_JSON",eventId,param);
            }
            break;
        }
        if (JniBase.getDelegate() != null) {
            JniBase.getDelegate().onEventCount(eventId,bundle);
        }
        bundle.recycle();
    }

    /**
     * With empty jsonData the action stays "" and param stays null, and both pushes still happen.
     */
    public static void onTrackTimer(final String eventId, final String jsonData) throws JSONException {
        JSONObject param = null;
        String action = "";
        if (!jsonData.isEmpty()) {
            param = new JSONObject(jsonData);
            // The track type is read only so that a missing or non-numeric value throws. It is
            // then discarded.
            param.getInt(ParamValues.TrackType);
            param.remove(ParamValues.TrackType);
            // The timer action is required in non-empty JSON, and it is removed so the pushed
            // param holds only event properties.
            action = param.getString(ParamValues.TrackTimerAction);
            param.remove(ParamValues.TrackTimerAction);
        }
        GameEntry.Event().push(EventTrack.DataTower,"TrackTimerJson",action,eventId,param);
        GameEntry.Event().push(EventTrack.ShuShuEvent,"TrackTimerJson",action,eventId,param);
    }

    public static void onUserProperty(final String eventId, final String jsonData) throws JSONException {
        // Nothing is sent until the user manager reports that properties are set.
        if(!GameEntry.UserMgr().getPropertiesSet()){
            return;
        }
        JSONObject params = null;
        if (!jsonData.isEmpty()) {
            params = new JSONObject(jsonData);
        }
        // Each known id sends the same params to ShuShu and DataTower under matching action names.
        // An unknown id sends nothing.
        if(NFString.Equals(eventId,"userSet")){
            GameEntry.Event().push(EventTrack.ShuShuEvent,"UserPropertiesJson",params);
            GameEntry.Event().push(EventTrack.DataTower,"UserPropertiesJson",params);
        }else if(NFString.Equals(eventId,"userSetOnce")){
            GameEntry.Event().push(EventTrack.ShuShuEvent,"UserPropertiesOnceJson",params);
            GameEntry.Event().push(EventTrack.DataTower,"UserPropertiesOnceJson",params);
        }else if(NFString.Equals(eventId,"userAdd")){
            GameEntry.Event().push(EventTrack.ShuShuEvent,"UserPropertiesAddJson",params);
            GameEntry.Event().push(EventTrack.DataTower,"UserPropertiesAddJson",params);
        }else if(NFString.Equals(eventId,"userPublic")){
            GameEntry.Event().push(EventTrack.ShuShuEvent,"LogActionPublicEventJson",params);
            GameEntry.Event().push(EventTrack.DataTower,"LogActionPublicEventJson",params);
        }
    }

    public static void onEventUserProperty(final String propertyKey, final String value) {
        // The Facebook property is set only when that base exists. The BytePlus push below happens
        // either way.
        if (GameEntry.FBBase() != null) {// facebook
            GameEntry.FBBase().setUserProperty(propertyKey, value);
        }

        //上传userProperty到字节流
        GameEntry.Event().push(EventTrack.BytePlusEvent,"LogEvent_NFBundle",propertyKey, value);
    }

    public static void toPay(final int productId, final int payType) {
        // The purchase starts before the delegate is told, and the delegate is told only when
        // present.
        GameEntry.MorePayControl().purchaseInAppOreSubs(productId, payType);
        if (JniBase.getDelegate() != null) {
            JniBase.getDelegate().toPay(productId, payType);
        }
    }

    public static void toPay(final String json) {
        // This JSON overload does not notify the delegate.
        GameEntry.MorePayControl().purchaseInAppOreSubs(json);
    }

    public static void UnitySendMessage(String obj, String method, String ms) {
        // The message is dropped when no delegate is registered.
        if (JniBase.getDelegate() != null) {
            JniBase.getDelegate().UnitySendMessage(obj, method, ms);
        }
    }

    public static void logException(Throwable e) {
        // Reaches Crashlytics through the same action as the "LogException" event type, but keeps
        // the caller's own throwable and stack trace.
        GameEntry.Event().push(EventTrack.FBCrashlytics,"LogException", e);
    }

    public static void onLoadAd(int adType_int, String placeId) {
        GameEntry.AdManager().onLoadAd(adType_int, placeId);
    }

    public static boolean checkAd(int adType_int, String placeId) {
        return GameEntry.AdManager().checkAd(adType_int, placeId);
    }

    public static void showAd(int adType_int, String placeId) {
        // The delegate takes over only when its IsShowAdCustomize flag is set; otherwise AdManager
        // shows the ad.
        if (JniBase.getDelegate() != null && JniBase.getDelegate().IsShowAdCustomize) {
            JniBase.getDelegate().showAD(adType_int, placeId);
        }else{
            GameEntry.AdManager().showAd(adType_int, placeId);
        }
    }

    public static void showAd(int adType_int, String placeId,int px,int py) {
        // Same choice as the two-argument overload, with the px and py position passed through.
        if (JniBase.getDelegate() != null && JniBase.getDelegate().IsShowAdCustomize) {
            JniBase.getDelegate().showAD(adType_int, placeId,px,py);
        }else{
            GameEntry.AdManager().showAd(adType_int, placeId,px,py);
        }

    }

    public static void closeAd(int adType_int) {
        GameEntry.AdManager().closeAd(adType_int);
    }

    /**
     * The config-ad methods pass the JSON text to AdManager without parsing it here.
     */
    public static void ShowConfigAd(final String json) {
        GameEntry.AdManager().showConfigAd(json);
    }

    public static void CloseConfigAd(final String json) {
        GameEntry.AdManager().closeConfigAd(json);
    }

    public static void OnLoadConfigAd(final String json) {
        GameEntry.AdManager().onLoadConfigAd(json);
    }

    public static boolean CheckConfigAd(final String json) {
        return GameEntry.AdManager().checkConfigAd(json);
    }

    public static boolean CheckPermission(final String permission) {
        // Checked against the current activity from ActivityMgr.
        return GameEntry.Permission().checkSelfPermission(GameEntry.ActivityMgr().getActivity(),permission);
    }

    public static void OnProcessAction(String gameAction, String levelUuid, String playUuid, String chapterId, float playTime) {
        // Skipped when no GameAnalytics base is available.
        GABase gaBase = GameEntry.GameAnalytics();
        if (gaBase != null) {
            gaBase.onProcessAction(gameAction,levelUuid,playUuid,chapterId, playTime);
        }
    }

    public static void OnResourceAction(int gameAction, String type, float amount, String levelUuid, String playUuid) {
        GABase gaBase = GameEntry.GameAnalytics();
        if (gaBase != null) {
            // The integer action is converted through GABase.ResourceType.valueOf before the call.
            gaBase.onResourceAction(GABase.ResourceType.valueOf(gameAction),type,amount,levelUuid,playUuid);
        }
    }

    public static void onPushRemoteConfigData(String json) {
        // The JSON text is handed to the user manager as is.
        GameEntry.UserMgr().onPushRemoteConfigData(json);
    }

}
