// Stand-in for Play Billing's com.android.billingclient.api.BillingClientStateListener: hears the
// end of a connection attempt and a lost connection.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
