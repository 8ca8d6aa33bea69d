/*
 * Pushes native results to the Unity side through UnitySendMessage, addressing a receiver object
 * whose name is read from the Platform config value when the class loads. Each method picks a
 * fixed message name from ParamValues. It then sends a plain string, a fastjson2 JSON
 * serialization of a model, or, in the deprecated ad variants, six fields joined with '#'.
 * setUnitySendMessageName replaces the receiver for every later default send, while the
 * three-argument SendMessageToUnity can target any object.
 */
package com.nf.service;

import com.alibaba.fastjson2.JSONObject;
import com.nf.ad.AdInfo;
import com.nf.constant.ParamValues;
import com.nf.entry.GameEntry;
import com.nf.model.FBCData;
import com.nf.model.DeepLinkData;
import com.nf.model.NFList;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;
import com.nf.util.debug.NFDebug;
import com.unity3d.player.UnityPlayer;

public class PushMessageToUnity {
    /**
     * Resolved once at class load, so the config service must be ready before this class is first
     * used.
     */
    private static String UnitySendMessageName = GameEntry.ConfigService().getOtherString("Platform");

    /**
     * 初始化完成
     */
    public static void InitSdkCompleted() {
        UnityPlayer.UnitySendMessage(UnitySendMessageName, ParamValues.M_InitSdkCompleted, "");
    }

    /**
     * 激励广告观看完
     */
    @Deprecated
    public static void OnVideoAdReward(int adType, int index, String errorType, String adPlatform, String adTarget, String extData) {
        // Fields are joined in order with '#'. For example, adType 1, index 2, errorType "ok",
        // adPlatform "p", adTarget "t" and extData "e" give "1#2#ok#p#t#e", and a null field
        // appears as "null".
        String value = adType + "#" + index + "#" + errorType + "#" + adPlatform + "#" + adTarget + "#" + extData;
        UnityPlayer.UnitySendMessage(UnitySendMessageName, ParamValues.M_OnVideoAdReward, value);
    }

    /**
     * 激励广告观看完
     */
    public static void OnVideoAdReward(AdInfo data) {
        // The model's JSON string is sent, unlike the '#' format of the deprecated overload that
        // uses the same message name.
        String value = JSONObject.toJSONString(data);
        UnityPlayer.UnitySendMessage(UnitySendMessageName, ParamValues.M_OnVideoAdReward, value);
    }

    public static void AdStatusListen(AdInfo data) {
        UnityPlayer.UnitySendMessage(UnitySendMessageName, ParamValues.M_AdStatusListen, JSONObject.toJSONString(data));
    }

    /**
     * 广告消息监听
     */
    @Deprecated
    public static void AdStatusListen(int adType, int index, String errorType, String adPlatform, String adTarget, String extData) {
        // Same '#' layout as the deprecated reward message, sent under the ad status message name.
        String value = adType + "#" + index + "#" + errorType + "#" + adPlatform + "#" + adTarget + "#" + extData;
        UnityPlayer.UnitySendMessage(UnitySendMessageName, ParamValues.M_AdStatusListen, value);
    }

    public static void OnGetSnapshot(String value) {
        UnityPlayer.UnitySendMessage(UnitySendMessageName, ParamValues.M_OnGetSnapshot, value);
    }

    public static void OnGetMultipleSnapshots(String value) {
        UnityPlayer.UnitySendMessage(UnitySendMessageName, ParamValues.M_OnGetMultipleSnapshots, value);
    }

    /**
     * 返回登录数据
     */
    public static void LoginData(String value) {
        UnityPlayer.UnitySendMessage(UnitySendMessageName, ParamValues.M_LoginData, value);
    }

    /**
     * 回前台
     */
    public static void EnterForeground(String value) {
        UnityPlayer.UnitySendMessage(UnitySendMessageName, ParamValues.M_EnterForeground, value);
    }

    public static void PaymentDataList(NFPayList data) {
        String value = JSONObject.toJSONString(data);
        UnityPlayer.UnitySendMessage(UnitySendMessageName, ParamValues.M_PaymentDataList, value);
    }

    public static void PaymentReturnData(NFPayData data) {
        String value = JSONObject.toJSONString(data);
        UnityPlayer.UnitySendMessage(UnitySendMessageName, ParamValues.M_PaymentReturnData, value);
    }

    /**
     * Uses toString rather than JSON. data wins when present, otherwise list is used, and with
     * both null an empty string is sent.
     */
    public static void PaymentReturnData(NFPayData data, NFPayList list) {
        String value = "";
        if (data != null) {
            value = data.toString();
        } else if (list != null) {
            value = list.toString();
        }
        UnityPlayer.UnitySendMessage(UnitySendMessageName, ParamValues.M_PaymentReturnData, value);
    }

    public static void RecheckReturnData(NFPayData data) {
        String value = JSONObject.toJSONString(data);
        UnityPlayer.UnitySendMessage(UnitySendMessageName, ParamValues.M_RecheckReturnData, value);
    }

    @Deprecated
    public static void PaymentReturnData(String value) {
        UnityPlayer.UnitySendMessage(UnitySendMessageName, ParamValues.M_PaymentReturnData, value);
    }

    public static void FireBaseRemoteConfigData(NFList<FBCData> data) {
        String value = "";
        // A null list sends an empty string rather than skipping the message.
        if (data != null)
            value = data.toString();
        UnityPlayer.UnitySendMessage(UnitySendMessageName, ParamValues.M_FireBaseRemoteConfigData, value);
    }

    /**
     * 发送消息给Unity
     */
    public static void SendMessageToUnity(String gameobject, String method, String value) {
        // Bypasses the stored receiver name and targets the given game object.
        UnityPlayer.UnitySendMessage(gameobject, method, value);
    }

    /**
     * 发送消息给Unity默认对象
     */
    public static void SendMessageToUnity(String method, String value) {
        UnityPlayer.UnitySendMessage(UnitySendMessageName, method, value);
    }

    /**
     * 权限界面return
     */
    public static void PermissionsFinish(String value) {
        UnityPlayer.UnitySendMessage(UnitySendMessageName, ParamValues.M_PermissionsFinish, value);
    }

    /**
     * 自定义返回
     */
    public static void DoCustomCallBack(String value) {
        UnityPlayer.UnitySendMessage(UnitySendMessageName, ParamValues.M_DoCustomCallBack, value);
    }

    /**
     * 是否开启Debug
     */
    public static void CallDebugFinish() {
        // Sends "1" when debug logging is on, otherwise "0".
        UnityPlayer.UnitySendMessage(UnitySendMessageName, ParamValues.M_IsOpenDebug, NFDebug.IsDebug() ? "1" : "0");
    }

    /**
     * 发送DeepLink数据
     */
    public static void SendDeepLinkData(DeepLinkData value) {
        UnityPlayer.UnitySendMessage(UnitySendMessageName, ParamValues.M_DeepLinkData, JSONObject.toJSONString(value));
    }

    public static void setUnitySendMessageName(String unitySendMessageName) {
        // Takes effect for all later sends that use the default receiver; messages already sent
        // are not affected.
        PushMessageToUnity.UnitySendMessageName = unitySendMessageName;
    }
}
