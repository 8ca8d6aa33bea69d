package com.nf.pay;

import com.alibaba.fastjson2.annotation.JSONField;
import com.nf.model.ModelBase;

/**
 * One product of the "Pay" config and the state of its purchase. mStatus: 1 paid, 2 failed, 100
 * already owned.
 */
public class NFPayData extends ModelBase {
    @JSONField(name = "mPayId")
    public int mPayId;

    // 1 consumable; 1 and 3 are in-app products, the others subscriptions
    @JSONField(name = "mType")
    public int mType;

    // 1 inapp, 2 subs
    @JSONField(name = "mPayType")
    public int mPayType;

    @JSONField(name = "mProductId")
    public String mProductId = "";

    @JSONField(name = "mOrderId")
    public String mOrderId = "";

    @JSONField(name = "mStatus")
    public int mStatus;

    @JSONField(name = "mPrice")
    public String mPrice = "";

    @JSONField(name = "mPriceAmountMicros")
    public long mPriceAmountMicros;

    @JSONField(name = "mPriceCurrencyCode")
    public String mPriceCurrencyCode = "";

    @JSONField(name = "mPurchaseTime")
    public long mPurchaseTime;

    @JSONField(name = "mQuantity")
    public int mQuantity;
}
