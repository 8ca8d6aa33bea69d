/*
 * Forwards SDK events to Unity by calling UnityPlayer.UnitySendMessage. Each call targets one game
 * object, whose name is held in a shared static field, and the method name is fixed per event.
 * Model objects are serialized to JSON with fastjson2. Plain strings are passed through unchanged.
 * The deprecated overloads send '#'-joined fields instead.
 */
package com.nf.service;

import com.nf.ad.AdInfo;
import com.nf.model.DeepLinkData;
import com.nf.model.FBCData;
import com.nf.model.NFList;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;
import com.unity3d.player.UnityPlayer;

import com.nf.util.debug.NFDebug;
import com.alibaba.fastjson2.JSON;

public class UnitySendMessage {

    /**
     * Every sender reads this at call time, so setUnitySendMessageName redirects all later
     * messages.
     */
    private static String UnitySendMessageName = "Platform";

    public static void setUnitySendMessageName(String msgName) {
        UnitySendMessageName = msgName;
    }

    /**
     * 向Unity发送消息
     */
    public static void SendMessageToUnity(String gameObject, String methodName, String data) {
        UnityPlayer.UnitySendMessage(gameObject, methodName, data);
    }


    /**
     * 初始化完成
     */
    public static void InitSdkCompleted() {
        SendMessageToUnity(UnitySendMessageName, "InitSdkCompleted", "");
    }

    /**
     * 登录数据
     */
    public static void LoginData(String data) {
        SendMessageToUnity(UnitySendMessageName, "LoginData", data);
    }

    /**
     * 返回权限设置是否完成
     */
    public static void PermissionsFinish(String result) {
        SendMessageToUnity(UnitySendMessageName, "PermissionsFinish", result);
    }

    @Deprecated
    public static void AdStatusListen(int isSuccess, int adType, String slotid, String userid, String confirmid, String role) {
        // Fields are joined in this order; for example, 1, 2, "s", "u", "c", "r" gives
        // "1#2#s#u#c#r", and a null string appears as "null".
        String data = isSuccess + "#" + adType + "#" + slotid + "#" + userid + "#" + confirmid + "#" + role;
        SendMessageToUnity(UnitySendMessageName, "AdStatusListen", data);
    }

    /**
     * 广告回调
     */
    public static void AdStatusListen(AdInfo adInfo) {
        // The whole AdInfo is sent as one JSON string.
        SendMessageToUnity(UnitySendMessageName, "AdStatusListen", JSON.toJSONString(adInfo));
    }

    /**
     * 视频广告奖励
     */
    public static void OnVideoAdReward(AdInfo adInfo) {
        SendMessageToUnity(UnitySendMessageName, "OnVideoAdReward", JSON.toJSONString(adInfo));
    }

    @Deprecated
    public static void OnVideoAdReward(int isSuccess, int adType, String slotid, String userid, String confirmid, String role) {
        String data = isSuccess + "#" + adType + "#" + slotid + "#" + userid + "#" + confirmid + "#" + role;
        SendMessageToUnity(UnitySendMessageName, "OnVideoAdReward", data);
    }

    /**
     * 查询支付信息返回数据
     */
    public static void PaymentDataList(NFPayList nfPayList) {
        SendMessageToUnity(UnitySendMessageName, "PaymentDataList", JSON.toJSONString(nfPayList));
    }

    /**
     * 重新校验支付信息返回数据
     */
    public static void RecheckReturnData(NFPayData nfPayData) {
        SendMessageToUnity(UnitySendMessageName, "RecheckReturnData", JSON.toJSONString(nfPayData));
    }

    /**
     * 支付完成后返回订单信息
     */
    public static void PaymentReturnData(NFPayData order) {
        SendMessageToUnity(UnitySendMessageName, "PaymentReturnData", JSON.toJSONString(order));
    }

    @Deprecated
    public static void PaymentReturnData(String order) {
        SendMessageToUnity(UnitySendMessageName, "PaymentReturnData", order);
    }


    /**
     * 从后台到前台
     */
    public static void EnterForeground(String data) {
        SendMessageToUnity(UnitySendMessageName, "EnterForeground", data);
    }

    /**
     * FireBase的RemoteConfig推送数据
     */
    public static void FireBaseRemoteConfigData(NFList<FBCData> data) {
        // A null list is sent as an empty string; otherwise the list's own toString output is
        // sent, not JSON from fastjson2.
        String dataStr = "";
        if (null != data) {
            dataStr = data.toString();
        }
        SendMessageToUnity(UnitySendMessageName, "FireBaseRemoteConfigData", dataStr);
    }

    public static void OnGetSnapshot(String data) {
        SendMessageToUnity(UnitySendMessageName, "OnGetSnapshot", data);
    }

    public static void OnGetMultipleSnapshots(String data) {
        SendMessageToUnity(UnitySendMessageName, "OnGetMultipleSnapshots", data);
    }

    public static void SendDeepLinkData(DeepLinkData data) {
        SendMessageToUnity(UnitySendMessageName, "DeepLinkData", JSON.toJSONString(data));
    }

    //返回是否打开了debug日志
    public static void CallDebugFinish() {
        // Sends "1" when debug logging is on and "0" otherwise, under the Unity method name
        // "IsOpenDebug".
        String data = "0";
        if (NFDebug.IsDebug()) {
            data = "1";
        }
        SendMessageToUnity(UnitySendMessageName, "IsOpenDebug", data);
    }

    //自定义接口回调
    public static void DoCustomCallBack(String data) {
        SendMessageToUnity(UnitySendMessageName, "DoCustomCallBack", data);
    }
}
