package com.nf.service;

import static org.junit.Assert.assertEquals;

import com.nf.ad.AdInfo;
import com.nf.base.BaseAppActivity;
import com.nf.model.DeepLinkData;
import com.nf.model.FBCData;
import com.nf.model.NFList;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMessageToUnityTest {

    /**
     * Both bridges, the current and the old one, send each message to the configured object
     * ("Platform") under the same Unity method names; the models go as JSON.
     */
    @Test
    public void everyMessageReachesUnityOnTheConfiguredObject() {
        Robolectric.buildActivity(BaseAppActivity.class).setup();
        AdInfo ad = new AdInfo();
        ad.mType = 4;
        ad.mPlaceId = "rv_double_reward";
        NFPayData pay = new NFPayData();
        pay.mPayId = 3;
        pay.mProductId = "remove_ads";
        NFPayList payList = new NFPayList();
        payList.addData(pay);
        DeepLinkData link = new DeepLinkData();
        link.mDeeplink = "game://open";
        NFList<FBCData> remote = new NFList<>();
        FBCData data = new FBCData();
        data.mKey = "k";
        data.mValue = "v";
        remote.mValue.add(data);
        String adJson = "{\"mPlaceId\":\"rv_double_reward\",\"mStatus\":0,\"mType\":4}";
        String payJson = "{\"mOrderId\":\"\",\"mPayId\":3,\"mPayType\":0,\"mPrice\":\"\",\"mPriceAmountMicros\":0,"
                + "\"mPriceCurrencyCode\":\"\",\"mProductId\":\"remove_ads\",\"mPurchaseTime\":0,\"mQuantity\":0,\"mStatus\":0,\"mType\":0}";
        String listJson = "{\"mType\":0,\"mValue\":[" + payJson + "]}";
        String linkJson = "{\"mDeeplink\":\"game://open\",\"mIsDeferred\":false}";
        String remoteJson = "{\"mValue\":[{\"mKey\":\"k\",\"mSource\":0,\"mValue\":\"v\"}]}";
        List<String> expected = Arrays.asList(
                "InitSdkCompleted()", "OnVideoAdReward(4#1#e#admob#t#x)", "OnVideoAdReward(" + adJson + ")",
                "AdStatusListen(" + adJson + ")", "AdStatusListen(4#1#e#admob#t#x)", "OnGetSnapshot(s)",
                "OnGetMultipleSnapshots(m)", "LoginData(l)", "EnterForeground(f)", "PaymentDataList(" + listJson + ")",
                "PaymentReturnData(" + payJson + ")", "RecheckReturnData(" + payJson + ")",
                "PaymentReturnData(p)", "FireBaseRemoteConfigData(" + remoteJson + ")", "FireBaseRemoteConfigData()",
                "Custom(c)", "PermissionsFinish(ok)", "DoCustomCallBack(d)", "IsOpenDebug(0)", "DeepLinkData(" + linkJson + ")");

        for (int old = 0; old < 2; old++) {
            UnityPlayer.clearMessages();
            if (old == 0) {
                PushMessageToUnity.InitSdkCompleted();
                PushMessageToUnity.OnVideoAdReward(4, 1, "e", "admob", "t", "x");
                PushMessageToUnity.OnVideoAdReward(ad);
                PushMessageToUnity.AdStatusListen(ad);
                PushMessageToUnity.AdStatusListen(4, 1, "e", "admob", "t", "x");
                PushMessageToUnity.OnGetSnapshot("s");
                PushMessageToUnity.OnGetMultipleSnapshots("m");
                PushMessageToUnity.LoginData("l");
                PushMessageToUnity.EnterForeground("f");
                PushMessageToUnity.PaymentDataList(payList);
                PushMessageToUnity.PaymentReturnData(pay);
                PushMessageToUnity.RecheckReturnData(pay);
                PushMessageToUnity.PaymentReturnData("p");
                PushMessageToUnity.FireBaseRemoteConfigData(remote);
                PushMessageToUnity.FireBaseRemoteConfigData(null);
                PushMessageToUnity.SendMessageToUnity("Custom", "c");
                PushMessageToUnity.PermissionsFinish("ok");
                PushMessageToUnity.DoCustomCallBack("d");
                PushMessageToUnity.CallDebugFinish();
                PushMessageToUnity.SendDeepLinkData(link);
            } else {
                UnitySendMessage.InitSdkCompleted();
                UnitySendMessage.OnVideoAdReward(4, 1, "e", "admob", "t", "x");
                UnitySendMessage.OnVideoAdReward(ad);
                UnitySendMessage.AdStatusListen(ad);
                UnitySendMessage.AdStatusListen(4, 1, "e", "admob", "t", "x");
                UnitySendMessage.OnGetSnapshot("s");
                UnitySendMessage.OnGetMultipleSnapshots("m");
                UnitySendMessage.LoginData("l");
                UnitySendMessage.EnterForeground("f");
                UnitySendMessage.PaymentDataList(payList);
                UnitySendMessage.PaymentReturnData(pay);
                UnitySendMessage.RecheckReturnData(pay);
                UnitySendMessage.PaymentReturnData("p");
                UnitySendMessage.FireBaseRemoteConfigData(remote);
                UnitySendMessage.FireBaseRemoteConfigData(null);
                UnitySendMessage.SendMessageToUnity("Platform", "Custom", "c");
                UnitySendMessage.PermissionsFinish("ok");
                UnitySendMessage.DoCustomCallBack("d");
                UnitySendMessage.CallDebugFinish();
                UnitySendMessage.SendDeepLinkData(link);
            }
            List<String> messages = UnityPlayer.getMessages();
            assertEquals(expected.size(), messages.size());
            for (int i = 0; i < expected.size(); i++) {
                assertEquals("Platform." + expected.get(i), messages.get(i));
            }
        }
        // The pair form sends the data, else the list, else "".
        UnityPlayer.clearMessages();
        PushMessageToUnity.PaymentReturnData(null, payList);
        PushMessageToUnity.PaymentReturnData(null, null);
        assertEquals(Arrays.asList("Platform.PaymentReturnData(" + listJson + ")", "Platform.PaymentReturnData()"),
                UnityPlayer.getMessages());
    }
}
