// Stand-in for Play Billing's com.android.billingclient.api.PendingPurchasesParams: whether
// pending one-time purchases are accepted. This store never leaves a purchase pending, so
// nothing is kept.
package com.android.billingclient.api;

public final class PendingPurchasesParams {
    private PendingPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
