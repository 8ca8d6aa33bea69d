// Stand-in for Play Billing's com.android.billingclient.api.ConsumeResponseListener:
// answers a consume call with the purchase token.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
