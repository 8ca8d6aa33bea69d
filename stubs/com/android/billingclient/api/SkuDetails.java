// Stand-in for Play Billing's com.android.billingclient.api.SkuDetails (the older product API):
// the same product the store knows as ProductDetails, seen as a SKU.
package com.android.billingclient.api;

public class SkuDetails {
    final ProductDetails mDetails;

    SkuDetails(ProductDetails details) {
        mDetails = details;
    }

    public String getSku() {
        return mDetails.getProductId();
    }

    public String getPrice() {
        return mDetails.formattedPrice();
    }

    public long getPriceAmountMicros() {
        return mDetails.mPriceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return mDetails.mPriceCurrencyCode;
    }
}
