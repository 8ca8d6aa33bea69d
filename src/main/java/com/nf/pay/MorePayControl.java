package com.nf.pay;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.util.TypeUtils;
import com.nf.entry.GameEntry;
import com.nf.util.debug.NFDebug;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Routes the game's purchases to the registered pay adapter and holds the products of the "Pay"
 * config by pay id.
 */
public class MorePayControl {
    private static final String TAG = "nf_common";
    private Map<Integer, NFPayData> mPayDataMap;

    /**
     * Buys the product configured under payId; the pay adapter takes its kind from the "Pay"
     * config, so payType (1 inapp, 2 subs) is only logged.
     */
    public void purchaseInAppOreSubs(int payId, int payType) {
        PayBase payBase = GameEntry.Adapter().getPayBase();
        NFDebug.LogD(TAG, "toPay payId=", String.valueOf(payId), ",payType=", String.valueOf(payType));
        if (payBase == null) {
            NFDebug.LogW(TAG, "toPay no pay adapter");
            return;
        }
        payBase.Request_Pay(payId);
    }

    /**
     * The JSON form: {"payId": n, "payType": n}.
     */
    public void purchaseInAppOreSubs(String json) {
        JSONObject data = JSON.parseObject(json);
        if (data == null) {
            NFDebug.LogW(TAG, "toPay bad json ", json);
            return;
        }
        purchaseInAppOreSubs(data.getIntValue("payId"), data.getIntValue("payType"));
    }

    /**
     * Pay id to product, read once from the "Pay" config ({payId: {Type, Value}}); null without it.
     */
    public Map<Integer, NFPayData> getPayDataMap() {
        if (mPayDataMap == null && GameEntry.ConfigService().GetConfig() != null) {
            JSONObject payConfig = GameEntry.ConfigService().GetConfig().getJSONObject("Pay");
            if (payConfig != null) {
                mPayDataMap = new LinkedHashMap<>();
                for (String key : payConfig.keySet()) {
                    JSONObject item = payConfig.getJSONObject(key);
                    NFPayData payData = new NFPayData();
                    payData.mPayId = Integer.parseInt(key);
                    payData.mType = TypeUtils.toIntValue(item.get("Type"));
                    payData.mPayType = (payData.mType == 1 || payData.mType == 3) ? 1 : 2;
                    payData.mProductId = item.getString("Value");
                    mPayDataMap.put(payData.mPayId, payData);
                }
            }
        }
        return mPayDataMap;
    }
}
