// Stand-in for Play Billing's com.android.billingclient.api.PendingPurchasesParams: whether
// pending one-time purchases are accepted.
package com.android.billingclient.api;

public final class PendingPurchasesParams {
    final boolean mOneTimeProducts;

    private PendingPurchasesParams(boolean oneTimeProducts) {
        mOneTimeProducts = oneTimeProducts;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean mOneTimeProducts;

        public Builder enableOneTimeProducts() {
            mOneTimeProducts = true;
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams(mOneTimeProducts);
        }
    }
}
