// Stand-in for Play Billing's com.android.billingclient.api.Purchase: one purchase, read from its
// JSON (orderId, productId, purchaseTime, purchaseToken, purchaseState, acknowledged, quantity).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String mOriginalJson;
    private final JSONObject mJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getOrderId() {
        return mJson.optString("orderId", null);
    }

    public List<String> getProducts() {
        return Collections.singletonList(mJson.optString("productId"));
    }

    public long getPurchaseTime() {
        return mJson.optLong("purchaseTime");
    }

    public String getPurchaseToken() {
        return mJson.optString("purchaseToken");
    }

    /** The JSON's purchaseState 0 is PURCHASED (1), 4 is PENDING (2), anything else UNSPECIFIED (0). */
    public int getPurchaseState() {
        switch (mJson.optInt("purchaseState", 1)) {
            case 0:
                return 1;
            case 4:
                return 2;
            default:
                return 0;
        }
    }

    public boolean isAcknowledged() {
        return mJson.optBoolean("acknowledged", true);
    }

    public int getQuantity() {
        return mJson.optInt("quantity", 1);
    }
}
