// Stand-in for Play Billing's com.android.billingclient.api.AcknowledgePurchaseResponseListener:
// answers an acknowledge call.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
