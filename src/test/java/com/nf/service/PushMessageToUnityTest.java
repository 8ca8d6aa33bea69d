/*
 * Checks the exact strings that PushMessageToUnity and UnitySendMessage hand to UnityPlayer.
 * UnityPlayer records each one as object.method(argument), in call order.
 */
package com.nf.service;

import static org.junit.Assert.assertEquals;

import com.nf.ad.AdInfo;
import com.nf.base.BaseAppActivity;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushMessageToUnityTest {

    /**
     * Messages go to the configured object ("Platform"): a model as JSON, the old bridge's ad form
     * with its fields joined by '#', a null config as "", and the pay pair as the data, else the list,
     * else "".
     */
    @Test
    public void messagesReachUnityOnTheConfiguredObject() {
        Robolectric.buildActivity(BaseAppActivity.class).setup();
        AdInfo ad = new AdInfo();
        ad.mType = 4;
        ad.mPlaceId = "rv_double_reward";
        NFPayData pay = new NFPayData();
        pay.mPayId = 3;
        pay.mProductId = "remove_ads";
        NFPayList payList = new NFPayList();
        payList.addData(pay);
        // Expected pay JSON: keys in alphabetical order, unset strings empty and unset numbers 0.
        // It is wrapped with mType 0 under mValue.
        String payJson = "{\"mOrderId\":\"\",\"mPayId\":3,\"mPayType\":0,\"mPrice\":\"\",\"mPriceAmountMicros\":0,"
                + "\"mPriceCurrencyCode\":\"\",\"mProductId\":\"remove_ads\",\"mPurchaseTime\":0,\"mQuantity\":0,\"mStatus\":0,\"mType\":0}";
        // Drops any messages recorded earlier, so the list holds only the five pushes below.
        UnityPlayer.clearMessages();

        // Only mType and mPlaceId were set. mStatus still appears as 0, and the keys come out in
        // alphabetical order.
        PushMessageToUnity.OnVideoAdReward(ad);
        UnitySendMessage.OnVideoAdReward(4, 1, "e", "admob", "t", "x");
        PushMessageToUnity.FireBaseRemoteConfigData(null);
        PushMessageToUnity.PaymentReturnData(null, payList);
        // With neither pay data nor a list, the argument is empty.
        PushMessageToUnity.PaymentReturnData(null, null);
        assertEquals(Arrays.asList(
                "Platform.OnVideoAdReward({\"mPlaceId\":\"rv_double_reward\",\"mStatus\":0,\"mType\":4})",
                "Platform.OnVideoAdReward(4#1#e#admob#t#x)", "Platform.FireBaseRemoteConfigData()",
                "Platform.PaymentReturnData({\"mType\":0,\"mValue\":[" + payJson + "]})", "Platform.PaymentReturnData()"),
                UnityPlayer.getMessages());
    }
}
